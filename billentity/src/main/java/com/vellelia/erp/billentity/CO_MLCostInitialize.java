/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MLCostInitialize(CO_MLCostInitialize)<br>
 * 
 * @author 示例团队
 */
public class CO_MLCostInitialize extends AbstractBillEntity {
    /**
     * Construction is limited to this package and subclasses, so callers get instances from
     * parseDocument, which attaches the RichDocument that every getter and setter reads and writes
     * through.
     */
    protected CO_MLCostInitialize() {}

    /**
     * Form key that parseDocument compares against the source key of the document's MetaForm; the
     * loader also uses it to name the bill it searches for.
     */
    public static final String CO_MLCostInitialize = "CO_MLCostInitialize";
    /**
     * The field keys below are the names passed to value_Long, value_Int, value_String and
     * setValue, so each one must match a field of the form exactly.
     */
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String InitCompanyCodeID = "InitCompanyCodeID";
    public static final String InitPlantID = "InitPlantID";
    public static final String IsImpFileData = "IsImpFileData";
    public static final String Notes = "Notes";
    /**
     * Cached row entities of the ECO_MLCostInitializeDtl table, in the order getTableEntities
     * returned them or newECO_MLCostInitializeDtl appended them.
     */
    private List<ECO_MLCostInitializeDtl> eco_mLCostInitializeDtls;
    /**
     * Rows waiting to be dropped from the cached list; deleteALLTmp removes them before the list
     * is read or a row is appended.
     */
    private List<ECO_MLCostInitializeDtl> eco_mLCostInitializeDtl_tmp;
    /**
     * The same row entities keyed by their OID system field, filled by getTableEntities on load
     * and by newECO_MLCostInitializeDtl on append.
     */
    private Map<Long, ECO_MLCostInitializeDtl> eco_mLCostInitializeDtlMap;
    /**
     * Set once the detail table has been loaded, so later calls to initECO_MLCostInitializeDtls
     * keep the existing list and map instead of rebuilding them.
     */
    private boolean eco_mLCostInitializeDtl_init;
    
    /**
     * Loads the detail rows from the document's context, on the first call only; the map is
     * created fresh and passed in so getTableEntities can fill it alongside the list it returns.
     */
    public void initECO_MLCostInitializeDtls() throws Throwable {
        if (eco_mLCostInitializeDtl_init) {
            return;
        }
        eco_mLCostInitializeDtlMap = new HashMap<>();
        eco_mLCostInitializeDtls = ECO_MLCostInitializeDtl.getTableEntities(this.document.getContext(), this, ECO_MLCostInitializeDtl.ECO_MLCostInitializeDtl, ECO_MLCostInitializeDtl.class, eco_mLCostInitializeDtlMap);
        eco_mLCostInitializeDtl_init = true;
    }
    
    /**
     * Wraps a RichDocument in this entity after checking that its form's source key equals
     * "CO_MLCostInitialize"; a document of any other form raises a RuntimeException instead of
     * becoming a misread entity.
     */
    public static CO_MLCostInitialize parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLCostInitialize)) {
            throw new RuntimeException("数据对象不是CO_MLCostInitialize(CO_MLCostInitialize)的数据对象,无法生成CO_MLCostInitialize(CO_MLCostInitialize)实体.");
        }
        CO_MLCostInitialize result = new CO_MLCostInitialize();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every entity held in the tmp list from the cached detail list, then clears and nulls
     * tmp; if either list is null or tmp is empty, nothing changes.
     */
    private void deleteALLTmp() {
        if (eco_mLCostInitializeDtls != null && eco_mLCostInitializeDtl_tmp != null && eco_mLCostInitializeDtl_tmp.size() > 0) {
            eco_mLCostInitializeDtls.removeAll(eco_mLCostInitializeDtl_tmp);
            eco_mLCostInitializeDtl_tmp.clear();
            eco_mLCostInitializeDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList copy, so adding to or removing from it leaves the cached list
     * untouched; pending tmp rows are removed first, and the table is loaded if it wasn't already.
     */
    public List<ECO_MLCostInitializeDtl> eco_mLCostInitializeDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLCostInitializeDtls();
        return new ArrayList<ECO_MLCostInitializeDtl>(eco_mLCostInitializeDtls);
    }
    
    /**
     * Appends a row to the document's detail table, then wraps that row in a new entity, locating
     * it by the returned row index and reading its OID.
     */
    public ECO_MLCostInitializeDtl newECO_MLCostInitializeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLCostInitializeDtl.ECO_MLCostInitializeDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLCostInitializeDtl.ECO_MLCostInitializeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLCostInitializeDtl dtl = new ECO_MLCostInitializeDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLCostInitializeDtl.ECO_MLCostInitializeDtl);
        // Without a prior load, the cache starts empty, so the new row is tracked without reading
        // the existing rows.
        if (!eco_mLCostInitializeDtl_init) {
            eco_mLCostInitializeDtls = new ArrayList<>();
            eco_mLCostInitializeDtlMap = new HashMap<>();
        }
        eco_mLCostInitializeDtls.add(dtl);
        eco_mLCostInitializeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getCostCompStructureID() throws Throwable {
        return value_Long(CostCompStructureID);
    }
    
    /**
     * Setters write into the attached document and return this, so calls chain, as in
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public CO_MLCostInitialize setCostCompStructureID(Long value) throws Throwable {
        setValue(CostCompStructureID, value);
        return this;
    }
    
    public CO_MLCostInitialize setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public CO_MLCostInitialize setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_MLCostInitialize setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod is its own field; in this code, setting FiscalYear and FiscalPeriod does
     * not update it, so callers set it separately.
     */
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public CO_MLCostInitialize setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public Long getInitCompanyCodeID() throws Throwable {
        return value_Long(InitCompanyCodeID);
    }
    
    public CO_MLCostInitialize setInitCompanyCodeID(Long value) throws Throwable {
        setValue(InitCompanyCodeID, value);
        return this;
    }
    
    public Long getInitPlantID() throws Throwable {
        return value_Long(InitPlantID);
    }
    
    public CO_MLCostInitialize setInitPlantID(Long value) throws Throwable {
        setValue(InitPlantID, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public CO_MLCostInitialize setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    /**
     * Unlike eco_mLCostInitializeDtls, this hands back the cached list itself, not a copy; any
     * other class is rejected with a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLCostInitializeDtl.class) {
            initECO_MLCostInitializeDtls();
            return (List<T>)eco_mLCostInitializeDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches to newECO_MLCostInitializeDtl for the single detail class this bill has; any
     * other class raises a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLCostInitializeDtl.class) {
            return (T)this.newECO_MLCostInitializeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLCostInitializeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail table class, the same class that tableEntities and newTableEntity
     * accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLCostInitializeDtl.class);
        return result;
    }
    
    /**
     * Creates a loader bound to the given context, for finding saved CO_MLCostInitialize bills by
     * field values or by primary key.
     */
    public static CO_MLCostInitialize_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_MLCostInitialize_Loader(context);
    }
    
}
