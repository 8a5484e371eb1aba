/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PS_WBSCostRevPlan(PS_WBSCostRevPlan)<br>
 * 
 * @author 示例团队
 */
public class PS_WBSCostRevPlan extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package and its subclasses gets an
     * instance from parseDocument, which binds it to a document, or from the static load and
     * loader methods.
     */
    protected PS_WBSCostRevPlan() {}

    /**
     * Form key of this bill. parseDocument compares it with the form's source key, and the loader
     * hands it to its base class. The constants after it are header field keys that value_Long,
     * value_Int, value_String and setValue use to read and write header values.
     */
    public static final String PS_WBSCostRevPlan = "PS_WBSCostRevPlan";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalYear = "FiscalYear";
    public static final String ObjectType = "ObjectType";
    public static final String PlanType = "PlanType";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail entities: those built by the full load, those appended by
     * newECO_ObjectCostRevPlanDtl and those found by key lookups. tableEntities returns this list
     * itself, while eco_objectCostRevPlanDtls() returns a copy of it.
     */
    private List<ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtls;
    /**
     * Detail entities queued by deleteECO_ObjectCostRevPlanDtl. They stay in the cached list until
     * deleteALLTmp removes them at the start of the next accessor or append call.
     */
    private List<ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtl_tmp;
    /**
     * Index from a row's OID to its entity, kept next to the list so key lookups need no scan. A
     * deletion removes its entry here at once instead of waiting for the purge.
     */
    private Map<Long, ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtlMap;
    /**
     * True only after a full load through getTableEntities. Key lookups and appends leave it
     * false, so a later full load replaces whatever they cached.
     */
    private boolean eco_objectCostRevPlanDtl_init;
    /**
     * Head entity, built lazily. It stays null while the head table has no first row, so each
     * access tries the read again.
     */
    private ECO_ObjectCostRevPlanHead eco_objectCostRevPlanHead;
    
    /**
     * Loads all detail rows once. The map is created first because getTableEntities receives it to
     * fill while building the list, and the flag is set last so later calls return at once.
     * Nothing in this class resets the flag, so rows that reach the document's detail table by
     * other routes after this point are not picked up.
     */
    public void initECO_ObjectCostRevPlanDtls() throws Throwable {
        if (eco_objectCostRevPlanDtl_init) {
            return;
        }
        eco_objectCostRevPlanDtlMap = new HashMap<>();
        eco_objectCostRevPlanDtls = ECO_ObjectCostRevPlanDtl.getTableEntities(this.document.getContext(), this, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl, ECO_ObjectCostRevPlanDtl.class, eco_objectCostRevPlanDtlMap);
        eco_objectCostRevPlanDtl_init = true;
    }
    
    /**
     * Builds the head entity over the first row of the head table, passing that row's OID and row
     * index 0, so the head is treated as a single row.
     */
    private void initECO_ObjectCostRevPlanHead() throws Throwable {
        if (eco_objectCostRevPlanHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_ObjectCostRevPlanHead.ECO_ObjectCostRevPlanHead);
        if (rst.first()) {
            eco_objectCostRevPlanHead = new ECO_ObjectCostRevPlanHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_ObjectCostRevPlanHead.ECO_ObjectCostRevPlanHead);
        }
    }
    
    /**
     * Wraps the given document by reference. The form's source key must equal PS_WBSCostRevPlan;
     * otherwise a RuntimeException is thrown and no entity is made.
     */
    public static PS_WBSCostRevPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_WBSCostRevPlan)) {
            throw new RuntimeException("数据对象不是PS_WBSCostRevPlan(PS_WBSCostRevPlan)的数据对象,无法生成PS_WBSCostRevPlan(PS_WBSCostRevPlan)实体.");
        }
        PS_WBSCostRevPlan result = new PS_WBSCostRevPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued deletions from the cached list and resets the queue to null. If the list was
     * never built, the queue is kept for a later call. eco_objectCostRevPlanDtls(),
     * eco_objectCostRevPlanDtl(Long) and newECO_ObjectCostRevPlanDtl call this first;
     * tableEntities does not.
     */
    private void deleteALLTmp() {
        if (eco_objectCostRevPlanDtls != null && eco_objectCostRevPlanDtl_tmp != null && eco_objectCostRevPlanDtl_tmp.size() > 0) {
            eco_objectCostRevPlanDtls.removeAll(eco_objectCostRevPlanDtl_tmp);
            eco_objectCostRevPlanDtl_tmp.clear();
            eco_objectCostRevPlanDtl_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed and returns a fresh copy, so adding to or removing from the result
     * leaves the cache unchanged.
     */
    public List<ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtls() throws Throwable {
        deleteALLTmp();
        initECO_ObjectCostRevPlanDtls();
        return new ArrayList<ECO_ObjectCostRevPlanDtl>(eco_objectCostRevPlanDtls);
    }
    
    /**
     * Looks up one detail row by OID and tries the cache before getTableEntitie. The key must be
     * non-null because the comparison unboxes it. Zero or negative keys, such as 0 or -5, return
     * null without any lookup.
     */
    public ECO_ObjectCostRevPlanDtl eco_objectCostRevPlanDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is searched first. A miss is fetched and stored in the map
        // only, even when the fetch returns null, and is not added to the list.
        if (eco_objectCostRevPlanDtl_init) {
            if (eco_objectCostRevPlanDtlMap.containsKey(primaryValue)) {
                return eco_objectCostRevPlanDtlMap.get(primaryValue);
            } else {
                ECO_ObjectCostRevPlanDtl dtl = ECO_ObjectCostRevPlanDtl.getTableEntitie(this.document.getContext(), this, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl, primaryValue);
                eco_objectCostRevPlanDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the list and map are created on first use, and later calls check
        // the map before fetching again.
        if (eco_objectCostRevPlanDtls == null) {
            eco_objectCostRevPlanDtls = new ArrayList<>();
            eco_objectCostRevPlanDtlMap = new HashMap<>();
        } else {
            if (eco_objectCostRevPlanDtlMap.containsKey(primaryValue)) {
                return eco_objectCostRevPlanDtlMap.get(primaryValue);
            }
        }
        
        // A found row goes into both the list and the map, so a second call with the same key
        // returns it from the map. A null result is not cached on this path.
        ECO_ObjectCostRevPlanDtl dtl = ECO_ObjectCostRevPlanDtl.getTableEntitie(this.document.getContext(), this, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        eco_objectCostRevPlanDtls.add(dtl);
        eco_objectCostRevPlanDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Turns the field key into its column through key2ColumnNames and filters the copy from
     * eco_objectCostRevPlanDtls(), so the purge and full load happen before filtering.
     */
    public List<ECO_ObjectCostRevPlanDtl> eco_objectCostRevPlanDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ECO_ObjectCostRevPlanDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_objectCostRevPlanDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the detail table in the document, passing runValueChanged, then reads the
     * new row's OID at the returned index and wraps that row.
     */
    public ECO_ObjectCostRevPlanDtl newECO_ObjectCostRevPlanDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ObjectCostRevPlanDtl dtl = new ECO_ObjectCostRevPlanDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl);
        // Without a full load, the list and map are replaced by ones that hold just this row,
        // which drops entities cached by earlier key lookups. Two appends in a row before any full
        // load leave only the second row cached. The flag stays false, so the next full load
        // rebuilds both through getTableEntities.
        if (!eco_objectCostRevPlanDtl_init) {
            eco_objectCostRevPlanDtls = new ArrayList<>();
            eco_objectCostRevPlanDtlMap = new HashMap<>();
        }
        eco_objectCostRevPlanDtls.add(dtl);
        eco_objectCostRevPlanDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The deletion reaches the document and the map at once, but the entity leaves the cached list
     * only when deleteALLTmp next runs. dtl must be non-null because its oid is read.
     */
    public void deleteECO_ObjectCostRevPlanDtl(ECO_ObjectCostRevPlanDtl dtl) throws Throwable {
        if (eco_objectCostRevPlanDtl_tmp == null) {
            eco_objectCostRevPlanDtl_tmp = new ArrayList<>();
        }
        eco_objectCostRevPlanDtl_tmp.add(dtl);

        if (eco_objectCostRevPlanDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_ObjectCostRevPlanDtl>)eco_objectCostRevPlanDtls).initAll();
        }
        if (eco_objectCostRevPlanDtlMap != null) {
            eco_objectCostRevPlanDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_ObjectCostRevPlanDtl.ECO_ObjectCostRevPlanDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no first row.
     */
    public ECO_ObjectCostRevPlanHead eco_objectCostRevPlanHead() throws Throwable {
        initECO_ObjectCostRevPlanHead();
        return eco_objectCostRevPlanHead;
    }
    
    /**
     * Header getters and setters read and write through the inherited value and setValue methods
     * under the constants above. Each setter returns this, so calls chain, as in
     * setProjectID(id).setVersionID(v).
     */
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public PS_WBSCostRevPlan setBusinessTransactionID(Long value) throws Throwable {
        setValue(BusinessTransactionID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PS_WBSCostRevPlan setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public PS_WBSCostRevPlan setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    /**
     * FiscalYear is read as an int through value_Int, and this class has no setter for it.
     */
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public PS_WBSCostRevPlan setObjectType(String value) throws Throwable {
        setValue(ObjectType, value);
        return this;
    }
    
    public String getPlanType() throws Throwable {
        return value_String(PlanType);
    }
    
    public PS_WBSCostRevPlan setPlanType(String value) throws Throwable {
        setValue(PlanType, value);
        return this;
    }
    
    /**
     * A ProjectID of zero yields EPS_Project.getInstance() instead of a load. Any other id loads
     * the project through this document's context. The field is read once for the test and again
     * for the load.
     */
    public EPS_Project getProject() throws Throwable {
        if (value_Long(ProjectID) == 0L) {
            return EPS_Project.getInstance();
        } else {
            return EPS_Project.load(this.document.getContext(), value_Long(ProjectID));
        }
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public PS_WBSCostRevPlan setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public PS_WBSCostRevPlan setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * The detail branch returns the cached list itself, not a copy, and skips deleteALLTmp, so the
     * list can still hold entities queued for deletion, and changes made by the caller alter the
     * cache. The head branch returns a one-element list whose element is null when no head row
     * exists. Any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ObjectCostRevPlanDtl.class) {
            initECO_ObjectCostRevPlanDtls();
            return (List<T>)eco_objectCostRevPlanDtls;
        }
        if (tableEntityClass == ECO_ObjectCostRevPlanHead.class) {
            initECO_ObjectCostRevPlanHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_objectCostRevPlanHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only detail rows can be created. The head class and any other class raise RuntimeExceptions
     * with different messages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ObjectCostRevPlanDtl.class) {
            return (T)this.newECO_ObjectCostRevPlanDtl();
        }
        if (tableEntityClass == ECO_ObjectCostRevPlanHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail entities go through deleteECO_ObjectCostRevPlanDtl, so their removal from the list is
     * deferred. The head cannot be deleted, and other types are rejected.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ObjectCostRevPlanDtl) {
            this.deleteECO_ObjectCostRevPlanDtl((ECO_ObjectCostRevPlanDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_ObjectCostRevPlanHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the detail class first and the head class second, in a list created for two entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_ObjectCostRevPlanDtl.class);
        result.add((Class<T>)ECO_ObjectCostRevPlanHead.class);
        return result;
    }
    
    /**
     * Each call returns a new loader, so conditions set on one loader do not carry over to the
     * next.
     */
    public static PS_WBSCostRevPlan_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_WBSCostRevPlan_Loader(context);
    }
    
    /**
     * Shortcut for a key load. It delegates to the loader's load(Long), which passes a null result
     * to throwBillEntityNotNullError.
     */
    public static PS_WBSCostRevPlan load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_WBSCostRevPlan_Loader(context).load(primaryValue);
    }
    
}
