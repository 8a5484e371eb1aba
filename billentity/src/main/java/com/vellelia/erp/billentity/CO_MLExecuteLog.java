/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * CO_MLExecuteLog(CO_MLExecuteLog)<br>
 * 
 * @author 示例团队
 */
public class CO_MLExecuteLog extends AbstractBillEntity {
    /**
     * Instances are created only by parseDocument, which attaches the document that the accessors
     * and both detail tables work on.
     */
    protected CO_MLExecuteLog() {}

    /**
     * Form key that parseDocument compares against the source key of the document's MetaForm.
     */
    public static final String CO_MLExecuteLog = "CO_MLExecuteLog";
    /**
     * Field keys passed to value_* and setValue; the timestamp fields take java.sql.Timestamp, and
     * the counters ErrorNumber, MsgNumber and WarnNumber are ints.
     */
    public static final String BillDate = "BillDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostingRunID = "CostingRunID";
    public static final String CreateDateTime = "CreateDateTime";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String EndDateTime = "EndDateTime";
    public static final String ErrorNumber = "ErrorNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String MsgNumber = "MsgNumber";
    public static final String Notes = "Notes";
    public static final String Operate = "Operate";
    public static final String StartDateTime = "StartDateTime";
    public static final String WarnNumber = "WarnNumber";
    /**
     * Cached entities for the ECO_MLExecuteLogDetail table; the next three fields are its
     * pending-removal list, its OID map and its loaded flag.
     */
    private List<ECO_MLExecuteLogDetail> eco_mLExecuteLogDetails;
    private List<ECO_MLExecuteLogDetail> eco_mLExecuteLogDetail_tmp;
    private Map<Long, ECO_MLExecuteLogDetail> eco_mLExecuteLogDetailMap;
    private boolean eco_mLExecuteLogDetail_init;
    /**
     * The same four-field cache set for the ECO_MLSortMaterial table, kept separately so each
     * table loads on its own first use.
     */
    private List<ECO_MLSortMaterial> eco_mLSortMaterials;
    private List<ECO_MLSortMaterial> eco_mLSortMaterial_tmp;
    private Map<Long, ECO_MLSortMaterial> eco_mLSortMaterialMap;
    private boolean eco_mLSortMaterial_init;
    
    /**
     * Loads the log detail rows on the first call only, filling a fresh OID map along with the
     * list; later calls return straight away because of the flag.
     */
    public void initECO_MLExecuteLogDetails() throws Throwable {
        if (eco_mLExecuteLogDetail_init) {
            return;
        }
        eco_mLExecuteLogDetailMap = new HashMap<>();
        eco_mLExecuteLogDetails = ECO_MLExecuteLogDetail.getTableEntities(this.document.getContext(), this, ECO_MLExecuteLogDetail.ECO_MLExecuteLogDetail, ECO_MLExecuteLogDetail.class, eco_mLExecuteLogDetailMap);
        eco_mLExecuteLogDetail_init = true;
    }
    
    /**
     * Loads the sort material rows the same way, independently of the log detail table, so reading
     * one table never forces the other to load.
     */
    public void initECO_MLSortMaterials() throws Throwable {
        if (eco_mLSortMaterial_init) {
            return;
        }
        eco_mLSortMaterialMap = new HashMap<>();
        eco_mLSortMaterials = ECO_MLSortMaterial.getTableEntities(this.document.getContext(), this, ECO_MLSortMaterial.ECO_MLSortMaterial, ECO_MLSortMaterial.class, eco_mLSortMaterialMap);
        eco_mLSortMaterial_init = true;
    }
    
    /**
     * Wraps the document after checking that its form source key is "CO_MLExecuteLog"; a document
     * of another form raises a RuntimeException.
     */
    public static CO_MLExecuteLog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLExecuteLog)) {
            throw new RuntimeException("数据对象不是CO_MLExecuteLog(CO_MLExecuteLog)的数据对象,无法生成CO_MLExecuteLog(CO_MLExecuteLog)实体.");
        }
        CO_MLExecuteLog result = new CO_MLExecuteLog();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending tmp rows from each cached list in turn; each table is handled only when both
     * its list and its tmp list exist and tmp has entries, so an unloaded table is skipped.
     */
    private void deleteALLTmp() {
        if (eco_mLExecuteLogDetails != null && eco_mLExecuteLogDetail_tmp != null && eco_mLExecuteLogDetail_tmp.size() > 0) {
            eco_mLExecuteLogDetails.removeAll(eco_mLExecuteLogDetail_tmp);
            eco_mLExecuteLogDetail_tmp.clear();
            eco_mLExecuteLogDetail_tmp = null;
        }
        // The second table gets the same treatment, and one table's state doesn't affect the
        // other.
        if (eco_mLSortMaterials != null && eco_mLSortMaterial_tmp != null && eco_mLSortMaterial_tmp.size() > 0) {
            eco_mLSortMaterials.removeAll(eco_mLSortMaterial_tmp);
            eco_mLSortMaterial_tmp.clear();
            eco_mLSortMaterial_tmp = null;
        }
    }
    
    /**
     * Returns a fresh copy of the log detail list, after clearing pending rows and loading the
     * table if needed, so changes to the copy don't reach the cache.
     */
    public List<ECO_MLExecuteLogDetail> eco_mLExecuteLogDetails() throws Throwable {
        deleteALLTmp();
        initECO_MLExecuteLogDetails();
        return new ArrayList<ECO_MLExecuteLogDetail>(eco_mLExecuteLogDetails);
    }
    
    /**
     * Appends a row to the log detail table of the document and builds its entity from the row
     * index and the OID read from that row.
     */
    public ECO_MLExecuteLogDetail newECO_MLExecuteLogDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLExecuteLogDetail.ECO_MLExecuteLogDetail, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLExecuteLogDetail.ECO_MLExecuteLogDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLExecuteLogDetail dtl = new ECO_MLExecuteLogDetail(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLExecuteLogDetail.ECO_MLExecuteLogDetail);
        // If the table was never loaded, a new empty list and map are started so the appended row
        // is still tracked by OID.
        if (!eco_mLExecuteLogDetail_init) {
            eco_mLExecuteLogDetails = new ArrayList<>();
            eco_mLExecuteLogDetailMap = new HashMap<>();
        }
        eco_mLExecuteLogDetails.add(dtl);
        eco_mLExecuteLogDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the sort material list after clearing pending rows and loading the table
     * if needed.
     */
    public List<ECO_MLSortMaterial> eco_mLSortMaterials() throws Throwable {
        deleteALLTmp();
        initECO_MLSortMaterials();
        return new ArrayList<ECO_MLSortMaterial>(eco_mLSortMaterials);
    }
    
    /**
     * Appends a sort material row and wraps it, using the same steps as newECO_MLExecuteLogDetail
     * but on the ECO_MLSortMaterial table.
     */
    public ECO_MLSortMaterial newECO_MLSortMaterial() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLSortMaterial.ECO_MLSortMaterial, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLSortMaterial.ECO_MLSortMaterial);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLSortMaterial dtl = new ECO_MLSortMaterial(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLSortMaterial.ECO_MLSortMaterial);
        // Starts an empty cache when this table hasn't been loaded, so the row can be added
        // without reading the existing rows.
        if (!eco_mLSortMaterial_init) {
            eco_mLSortMaterials = new ArrayList<>();
            eco_mLSortMaterialMap = new HashMap<>();
        }
        eco_mLSortMaterials.add(dtl);
        eco_mLSortMaterialMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write into the attached document and return this, so a log header can be filled in
     * one chained call.
     */
    public CO_MLExecuteLog setBillDate(Timestamp value) throws Throwable {
        setValue(BillDate, value);
        return this;
    }
    
    public CO_MLExecuteLog setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public CO_MLExecuteLog setCostingRunID(Long value) throws Throwable {
        setValue(CostingRunID, value);
        return this;
    }
    
    public CO_MLExecuteLog setCreateDateTime(Timestamp value) throws Throwable {
        setValue(CreateDateTime, value);
        return this;
    }
    
    /**
     * DocumentNumber has both a getter and a setter, so a caller can read back the value that was
     * stored.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_MLExecuteLog setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public CO_MLExecuteLog setEndDateTime(Timestamp value) throws Throwable {
        setValue(EndDateTime, value);
        return this;
    }
    
    /**
     * The error count is readable, so a caller can read the current value before writing a new one
     * through setErrorNumber.
     */
    public int getErrorNumber() throws Throwable {
        return value_Int(ErrorNumber);
    }
    
    public CO_MLExecuteLog setErrorNumber(int value) throws Throwable {
        setValue(ErrorNumber, value);
        return this;
    }
    
    public CO_MLExecuteLog setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_MLExecuteLog setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public CO_MLExecuteLog setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public CO_MLExecuteLog setMsgNumber(int value) throws Throwable {
        setValue(MsgNumber, value);
        return this;
    }
    
    public CO_MLExecuteLog setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    /**
     * Operate is stored and read as a String.
     */
    public String getOperate() throws Throwable {
        return value_String(Operate);
    }
    
    public CO_MLExecuteLog setOperate(String value) throws Throwable {
        setValue(Operate, value);
        return this;
    }
    
    public CO_MLExecuteLog setStartDateTime(Timestamp value) throws Throwable {
        setValue(StartDateTime, value);
        return this;
    }
    
    public CO_MLExecuteLog setWarnNumber(int value) throws Throwable {
        setValue(WarnNumber, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, for whichever of the two detail classes is
     * passed, loading that table first if needed.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLExecuteLogDetail.class) {
            initECO_MLExecuteLogDetails();
            return (List<T>)eco_mLExecuteLogDetails;
        }
        // The check is by exact class identity, so a subclass of either detail class is not
        // matched and falls through to the RuntimeException.
        if (tableEntityClass == ECO_MLSortMaterial.class) {
            initECO_MLSortMaterials();
            return (List<T>)eco_mLSortMaterials;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches row creation to the matching new method for the two detail classes; any other
     * class raises a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLExecuteLogDetail.class) {
            return (T)this.newECO_MLExecuteLogDetail();
        }
        if (tableEntityClass == ECO_MLSortMaterial.class) {
            return (T)this.newECO_MLSortMaterial();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLExecuteLogDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MLSortMaterial) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both detail table classes, log detail first and sort material second, sized for
     * exactly two entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_MLExecuteLogDetail.class);
        result.add((Class<T>)ECO_MLSortMaterial.class);
        return result;
    }
    
}
