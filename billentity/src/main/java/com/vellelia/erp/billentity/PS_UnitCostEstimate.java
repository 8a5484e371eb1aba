/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_UnitCostEstimate(PS_UnitCostEstimate)<br>
 * 
 * @author 示例团队
 */
public class PS_UnitCostEstimate extends AbstractBillEntity {
    /**
     * Not public: instances come from parseDocument, which first checks the form key.
     */
    protected PS_UnitCostEstimate() {}

    /**
     * Form key. parseDocument compares the document's source key against it, and the loader passes
     * it to its base class.
     */
    public static final String PS_UnitCostEstimate = "PS_UnitCostEstimate";
    public static final String ActivityID = "ActivityID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostingTypeID = "CostingTypeID";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String EstimateDate = "EstimateDate";
    public static final String FiscalYear = "FiscalYear";
    public static final String ProjectID = "ProjectID";
    public static final String TotalEstimateValue = "TotalEstimateValue";
    public static final String ValuationVariantID = "ValuationVariantID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cached detail rows in document order. It stays null until initECO_UnitCostEstimateDtls or
     * newECO_UnitCostEstimateDtl fills it.
     */
    private List<ECO_UnitCostEstimateDtl> eco_unitCostEstimateDtls;
    /**
     * Rows deleted since the last read. They are already removed from the document and from the
     * map, but they remain in the cached list until deleteALLTmp strips them out.
     */
    private List<ECO_UnitCostEstimateDtl> eco_unitCostEstimateDtl_tmp;
    /**
     * Index of the cached detail rows by oid, filled by getTableEntities together with the list.
     */
    private Map<Long, ECO_UnitCostEstimateDtl> eco_unitCostEstimateDtlMap;
    /**
     * Set only after a full load from the document. newECO_UnitCostEstimateDtl leaves it false, so
     * the next read rebuilds the list from the document.
     */
    private boolean eco_unitCostEstimateDtl_init;
    /**
     * Null means not yet read or no head row. In either case the next call to
     * initECO_UnitCostEstimateHead reads the table again.
     */
    private ECO_UnitCostEstimateHead eco_unitCostEstimateHead;
    private List<EPS_UnitCostEstimateDtl> eps_unitCostEstimateDtls;
    private List<EPS_UnitCostEstimateDtl> eps_unitCostEstimateDtl_tmp;
    private Map<Long, EPS_UnitCostEstimateDtl> eps_unitCostEstimateDtlMap;
    private boolean eps_unitCostEstimateDtl_init;
    
    /**
     * Runs once per entity. Later calls return at once, even if rows were appended to the document
     * after the load.
     */
    public void initECO_UnitCostEstimateDtls() throws Throwable {
        if (eco_unitCostEstimateDtl_init) {
            return;
        }
        // The map is created before getTableEntities because that call fills it along with the
        // returned list.
        eco_unitCostEstimateDtlMap = new HashMap<>();
        eco_unitCostEstimateDtls = ECO_UnitCostEstimateDtl.getTableEntities(this.document.getContext(), this, ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl, ECO_UnitCostEstimateDtl.class, eco_unitCostEstimateDtlMap);
        eco_unitCostEstimateDtl_init = true;
    }
    
    private void initECO_UnitCostEstimateHead() throws Throwable {
        if (eco_unitCostEstimateHead != null) {
            return;
        }
        // Only the first row is read. The head entity is bound to row index 0 and to the oid
        // stored in that row.
        DataTable rst = document.get_impl(ECO_UnitCostEstimateHead.ECO_UnitCostEstimateHead);
        // On an empty head table the field stays null, and eco_unitCostEstimateHead() then returns
        // null.
        if (rst.first()) {
            eco_unitCostEstimateHead = new ECO_UnitCostEstimateHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_UnitCostEstimateHead.ECO_UnitCostEstimateHead);
        }
    }
    
    public void initEPS_UnitCostEstimateDtls() throws Throwable {
        if (eps_unitCostEstimateDtl_init) {
            return;
        }
        eps_unitCostEstimateDtlMap = new HashMap<>();
        eps_unitCostEstimateDtls = EPS_UnitCostEstimateDtl.getTableEntities(this.document.getContext(), this, EPS_UnitCostEstimateDtl.EPS_UnitCostEstimateDtl, EPS_UnitCostEstimateDtl.class, eps_unitCostEstimateDtlMap);
        eps_unitCostEstimateDtl_init = true;
    }
    
    /**
     * Wraps an already loaded document without copying it. All getters and setters read and write
     * that document.
     */
    public static PS_UnitCostEstimate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document of any other form, so the typed getters never read columns that
        // another form lacks.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_UnitCostEstimate)) {
            throw new RuntimeException("数据对象不是PS_UnitCostEstimate(PS_UnitCostEstimate)的数据对象,无法生成PS_UnitCostEstimate(PS_UnitCostEstimate)实体.");
        }
        PS_UnitCostEstimate result = new PS_UnitCostEstimate();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions to the cached lists once. Example: with 3 cached rows and 1
     * deleted, the list drops to 2 rows and the tmp list is discarded.
     */
    private void deleteALLTmp() {
        if (eco_unitCostEstimateDtls != null && eco_unitCostEstimateDtl_tmp != null && eco_unitCostEstimateDtl_tmp.size() > 0) {
            eco_unitCostEstimateDtls.removeAll(eco_unitCostEstimateDtl_tmp);
            eco_unitCostEstimateDtl_tmp.clear();
            eco_unitCostEstimateDtl_tmp = null;
        }
        if (eps_unitCostEstimateDtls != null && eps_unitCostEstimateDtl_tmp != null && eps_unitCostEstimateDtl_tmp.size() > 0) {
            eps_unitCostEstimateDtls.removeAll(eps_unitCostEstimateDtl_tmp);
            eps_unitCostEstimateDtl_tmp.clear();
            eps_unitCostEstimateDtl_tmp = null;
        }
    }
    
    /**
     * Pending deletions are purged before the lazy load. The copy that is returned keeps callers
     * from altering the cache.
     */
    public List<ECO_UnitCostEstimateDtl> eco_unitCostEstimateDtls() throws Throwable {
        deleteALLTmp();
        initECO_UnitCostEstimateDtls();
        return new ArrayList<ECO_UnitCostEstimateDtl>(eco_unitCostEstimateDtls);
    }
    
    /**
     * Translates the field key to its column name through key2ColumnNames, then filters a fresh
     * copy of the detail rows. The cache is not touched.
     */
    public List<ECO_UnitCostEstimateDtl> eco_unitCostEstimateDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ECO_UnitCostEstimateDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_unitCostEstimateDtls(), columnName, filterValue);
    }
    
    /**
     * Deletions are purged first so that the cached list matches the document before the new row
     * is added to it.
     */
    public ECO_UnitCostEstimateDtl newECO_UnitCostEstimateDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first. Its row index and generated oid are then read
        // back from the same DataTable to bind the entity.
        int rowIndex = document.appendDetail(ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_UnitCostEstimateDtl dtl = new ECO_UnitCostEstimateDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl);
        // If no full load has happened yet, the list and map are started empty so the new row is
        // cached. The init flag stays false.
        if (!eco_unitCostEstimateDtl_init) {
            eco_unitCostEstimateDtls = new ArrayList<>();
            eco_unitCostEstimateDtlMap = new HashMap<>();
        }
        eco_unitCostEstimateDtls.add(dtl);
        eco_unitCostEstimateDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The document row is deleted right away, but removal from the cached list is deferred to
     * deleteALLTmp on the next accessor call.
     */
    public void deleteECO_UnitCostEstimateDtl(ECO_UnitCostEstimateDtl dtl) throws Throwable {
        if (eco_unitCostEstimateDtl_tmp == null) {
            eco_unitCostEstimateDtl_tmp = new ArrayList<>();
        }
        eco_unitCostEstimateDtl_tmp.add(dtl);

        // When the list is an EntityArrayList, initAll is called on it before the row is removed
        // from the document.
        if (eco_unitCostEstimateDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_UnitCostEstimateDtl>)eco_unitCostEstimateDtls).initAll();
        }
        if (eco_unitCostEstimateDtlMap != null) {
            eco_unitCostEstimateDtlMap.remove(dtl.oid);
        }
        // Last step: the row is removed from the document by oid, after it has been dropped from
        // the map.
        document.deleteDetail(ECO_UnitCostEstimateDtl.ECO_UnitCostEstimateDtl, dtl.oid);
    }
    
    public ECO_UnitCostEstimateHead eco_unitCostEstimateHead() throws Throwable {
        initECO_UnitCostEstimateHead();
        return eco_unitCostEstimateHead;
    }
    
    /**
     * Works like the ECO detail accessor. This class offers no method to add or delete these rows.
     */
    public List<EPS_UnitCostEstimateDtl> eps_unitCostEstimateDtls() throws Throwable {
        deleteALLTmp();
        initEPS_UnitCostEstimateDtls();
        return new ArrayList<EPS_UnitCostEstimateDtl>(eps_unitCostEstimateDtls);
    }
    
    public PS_UnitCostEstimate setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PS_UnitCostEstimate setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public PS_UnitCostEstimate setCostingTypeID(Long value) throws Throwable {
        setValue(CostingTypeID, value);
        return this;
    }
    
    public PS_UnitCostEstimate setCostingVariantID(Long value) throws Throwable {
        setValue(CostingVariantID, value);
        return this;
    }
    
    /**
     * The date is taken as a Long and stored unchanged through setValue.
     */
    public PS_UnitCostEstimate setEstimateDate(Long value) throws Throwable {
        setValue(EstimateDate, value);
        return this;
    }
    
    /**
     * Returned as a primitive int through value_Int.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public PS_UnitCostEstimate setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public PS_UnitCostEstimate setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    /**
     * Read through value_BigDecimal. This class has no setter for it.
     */
    public BigDecimal getTotalEstimateValue() throws Throwable {
        return value_BigDecimal(TotalEstimateValue);
    }
    
    public PS_UnitCostEstimate setValuationVariantID(Long value) throws Throwable {
        setValue(ValuationVariantID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public PS_UnitCostEstimate setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * Generic access by table class. The detail branches return the cached list itself, not a
     * copy, and do not purge pending deletions first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_UnitCostEstimateDtl.class) {
            initECO_UnitCostEstimateDtls();
            return (List<T>)eco_unitCostEstimateDtls;
        }
        if (tableEntityClass == ECO_UnitCostEstimateHead.class) {
            // The head is wrapped in a one-element list. That element is null when the head table
            // has no rows.
            initECO_UnitCostEstimateHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_unitCostEstimateHead);
            return result;
        }
        if (tableEntityClass == EPS_UnitCostEstimateDtl.class) {
            initEPS_UnitCostEstimateDtls();
            return (List<T>)eps_unitCostEstimateDtls;
        }
        // Any class not backed by this bill ends here, with an exception that carries no message.
        throw new RuntimeException();
    }
    
    /**
     * Only ECO detail rows can be created through this method. The head table and the EPS detail
     * table both reject it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_UnitCostEstimateDtl.class) {
            return (T)this.newECO_UnitCostEstimateDtl();
        }
        if (tableEntityClass == ECO_UnitCostEstimateHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPS_UnitCostEstimateDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Checks use instanceof, so the first matching branch decides the result. Only ECO detail rows
     * can be deleted.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_UnitCostEstimateDtl) {
            this.deleteECO_UnitCostEstimateDtl((ECO_UnitCostEstimateDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_UnitCostEstimateHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPS_UnitCostEstimateDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists all three table classes in the same order the dispatch methods test them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_UnitCostEstimateDtl.class);
        result.add((Class<T>)ECO_UnitCostEstimateHead.class);
        result.add((Class<T>)EPS_UnitCostEstimateDtl.class);
        return result;
    }
    
    public static PS_UnitCostEstimate_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_UnitCostEstimate_Loader(context);
    }
    
    /**
     * Shortcut for a key lookup: it builds a new loader and calls load(primaryValue), so no
     * conditions can have been set.
     */
    public static PS_UnitCostEstimate load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_UnitCostEstimate_Loader(context).load(primaryValue);
    }
    
}
