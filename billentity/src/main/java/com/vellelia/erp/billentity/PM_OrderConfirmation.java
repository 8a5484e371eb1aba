/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PM_OrderConfirmation(PM_OrderConfirmation)<br>
 * 
 * @author 示例团队
 */
public class PM_OrderConfirmation extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside the class and its package gets an instance
     * from parseDocument, parseEntity or load. The instance has no document until parseDocument
     * assigns one, and every init and new-row method below reads its tables through that document.
     */
    protected PM_OrderConfirmation() {}

    /**
     * This is the form key that parseDocument compares with the meta form's source key, and it
     * matches the literal that metaForm requests from the meta factory. The constant shares the
     * class's simple name, so the bare name PM_OrderConfirmation in an expression inside this
     * class means this string.
     */
    public static final String PM_OrderConfirmation = "PM_OrderConfirmation";
    /**
     * Each field key from here on holds its own name as its string value. The getters and setters
     * below pass these strings, not the Java names, to value_Long, value_String and setValue.
     * Changing a string changes which field is read, even though the constant's Java name stays
     * the same.
     */
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String ActualDuration = "ActualDuration";
    /**
     * The BatchCodeSplit keys are read only together with a row oid, unlike head-level keys such
     * as ActivityTypeID, which are read without one.
     */
    public static final String BatchCodeSplitBatchCode = "BatchCodeSplitBatchCode";
    public static final String BatchCodeSplitQuantity = "BatchCodeSplitQuantity";
    public static final String BatchCodeSplitStorageLocationID = "BatchCodeSplitStorageLocationID";
    public static final String BatchCodeSplitStoragePointID = "BatchCodeSplitStoragePointID";
    /**
     * BillID has a getter but no setter in this class.
     */
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String ConfirmDate = "ConfirmDate";
    public static final String ConfirmQuantity = "ConfirmQuantity";
    public static final String ConfirmType = "ConfirmType";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CumActualWork = "CumActualWork";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ForecastEndDate = "ForecastEndDate";
    public static final String ForecastEndTime = "ForecastEndTime";
    public static final String ForecastWork = "ForecastWork";
    public static final String ForecastWorkTime = "ForecastWorkTime";
    public static final String HeadUnitID = "HeadUnitID";
    public static final String IsClearOpenRes = "IsClearOpenRes";
    public static final String IsFinalConfirm = "IsFinalConfirm";
    public static final String IsFromReverse = "IsFromReverse";
    public static final String IsNoRemainWork = "IsNoRemainWork";
    public static final String IsReversed = "IsReversed";
    public static final String MaintenanceOrderSOID = "MaintenanceOrderSOID";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    /**
     * Every Movement_ key is read and written together with an oid that selects the row. Some of
     * these keys have only getters here, for example Movement_Direction and Movement_MoveTypeID.
     */
    public static final String Movement_BOMBaseQuantity = "Movement_BOMBaseQuantity";
    public static final String Movement_BaseQuantity = "Movement_BaseQuantity";
    public static final String Movement_BaseUnitDenominator = "Movement_BaseUnitDenominator";
    public static final String Movement_BaseUnitNumerator = "Movement_BaseUnitNumerator";
    public static final String Movement_BatchCode = "Movement_BatchCode";
    public static final String Movement_BusinessAreaID = "Movement_BusinessAreaID";
    public static final String Movement_BusinessQuantity = "Movement_BusinessQuantity";
    public static final String Movement_BusinessUnitID = "Movement_BusinessUnitID";
    public static final String Movement_DataBillKey = "Movement_DataBillKey";
    public static final String Movement_Direction = "Movement_Direction";
    public static final String Movement_FilterSign = "Movement_FilterSign";
    public static final String Movement_ItemDeliverySchedule = "Movement_ItemDeliverySchedule";
    public static final String Movement_MapKey = "Movement_MapKey";
    public static final String Movement_MaterialID = "Movement_MaterialID";
    public static final String Movement_MoveTypeID = "Movement_MoveTypeID";
    public static final String Movement_OperationNumber = "Movement_OperationNumber";
    public static final String Movement_Order2BaseDenominator = "Movement_Order2BaseDenominator";
    public static final String Movement_Order2BaseNumerator = "Movement_Order2BaseNumerator";
    public static final String Movement_PlantID = "Movement_PlantID";
    public static final String Movement_PostingDate = "Movement_PostingDate";
    public static final String Movement_ProfitCenterID = "Movement_ProfitCenterID";
    public static final String Movement_ReservationDetailID = "Movement_ReservationDetailID";
    public static final String Movement_ReservationDocNo = "Movement_ReservationDocNo";
    public static final String Movement_ReservationDtlOID = "Movement_ReservationDtlOID";
    public static final String Movement_ReservationItemNo = "Movement_ReservationItemNo";
    public static final String Movement_ReservationItemRow = "Movement_ReservationItemRow";
    public static final String Movement_ReservationNumber = "Movement_ReservationNumber";
    public static final String Movement_SpecialIdentity = "Movement_SpecialIdentity";
    public static final String Movement_SrcProductOrderDtlID = "Movement_SrcProductOrderDtlID";
    public static final String Movement_SrcProductOrderID = "Movement_SrcProductOrderID";
    public static final String Movement_StorageLocationID = "Movement_StorageLocationID";
    public static final String Movement_StoragePointID = "Movement_StoragePointID";
    public static final String Movement_TCodeID = "Movement_TCodeID";
    public static final String PlantID = "PlantID";
    public static final String PmOrderID = "PmOrderID";
    public static final String ProcessIndex = "ProcessIndex";
    public static final String ProcessNote = "ProcessNote";
    public static final String RemainingWork = "RemainingWork";
    public static final String RoutingID = "RoutingID";
    public static final String SourceBillID_CancelProcess = "SourceBillID_CancelProcess";
    public static final String SrcConfirmBillID = "SrcConfirmBillID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String UnitID = "UnitID";
    public static final String WorkCenterID = "WorkCenterID";
    public static final String WorkFinishDate = "WorkFinishDate";
    public static final String WorkFinishTime = "WorkFinishTime";
    public static final String WorkStartDate = "WorkStartDate";
    public static final String WorkStartTime = "WorkStartTime";
    public static final String WorkUnitID = "WorkUnitID";
    /**
     * This list caches the detail rows and stays null until initEPM_OrderConfirmationDtls runs.
     * The public accessor hands out copies of it, while tableEntities returns this list object
     * itself.
     */
    private List<EPM_OrderConfirmationDtl> epm_orderConfirmationDtls;
    /**
     * deleteALLTmp removes these entries from the detail list before the list is read. When this
     * field is null or empty, there is nothing to remove.
     */
    private List<EPM_OrderConfirmationDtl> epm_orderConfirmationDtl_tmp;
    /**
     * This map indexes detail rows by OID. Each run of initEPM_OrderConfirmationDtls replaces it
     * with a new HashMap, and getTableEntities receives that new map.
     */
    private Map<Long, EPM_OrderConfirmationDtl> epm_orderConfirmationDtlMap;
    /**
     * The flag is set only after getTableEntities returns. If that call throws, the flag stays
     * false and the next access tries the load again.
     */
    private boolean epm_orderConfirmationDtl_init;
    /**
     * The head row is null until it is loaded. Because null is also the not-yet-loaded signal, an
     * empty head table makes every later call to initEPM_OrderConfirmationHead read the table
     * again.
     */
    private EPM_OrderConfirmationHead epm_orderConfirmationHead;
    /**
     * This list caches the receipt rows. It is filled by initEPP_BacklashAutomaticReceipts and
     * extended by newEPP_BacklashAutomaticReceipt.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts;
    /**
     * This plays the same staging role as the detail tmp list, for receipts: deleteALLTmp strips
     * these entries out of the receipt list.
     */
    private List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipt_tmp;
    /**
     * This map indexes receipts by OID. newEPP_BacklashAutomaticReceipt also puts each new row's
     * OID here, so the list and the map keep the same entities.
     */
    private Map<Long, EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceiptMap;
    /**
     * Unlike the detail flag, this flag can be false while the list is non-null, because
     * newEPP_BacklashAutomaticReceipt creates the list and the map without setting it.
     */
    private boolean epp_backlashAutomaticReceipt_init;
    
    /**
     * This loads the detail rows once, from this document's context.
     */
    public void initEPM_OrderConfirmationDtls() throws Throwable {
        // The early return stops a second call from replacing a list that callers of tableEntities
        // may already hold.
        if (epm_orderConfirmationDtl_init) {
            return;
        }
        // The map is created before getTableEntities runs so the call can fill it alongside the
        // list it returns. The list and the map therefore always come from the same load.
        epm_orderConfirmationDtlMap = new HashMap<>();
        epm_orderConfirmationDtls = EPM_OrderConfirmationDtl.getTableEntities(this.document.getContext(), this, EPM_OrderConfirmationDtl.EPM_OrderConfirmationDtl, EPM_OrderConfirmationDtl.class, epm_orderConfirmationDtlMap);
        // The flag is set only after both the map and the list have been assigned.
        epm_orderConfirmationDtl_init = true;
    }
    
    /**
     * This builds the head entity from the head table's first row, using that row's OID and row
     * index 0. It does nothing once a head has been built.
     */
    private void initEPM_OrderConfirmationHead() throws Throwable {
        if (epm_orderConfirmationHead != null) {
            return;
        }
        // get_impl returns the DataTable registered under the head table key.
        DataTable rst = document.get_impl(EPM_OrderConfirmationHead.EPM_OrderConfirmationHead);
        // first() positions the table on its first row and reports whether such a row exists. If
        // the table is empty, no entity is built and the field stays null, and
        // epm_orderConfirmationHead() then returns that null.
        if (rst.first()) {
            epm_orderConfirmationHead = new EPM_OrderConfirmationHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPM_OrderConfirmationHead.EPM_OrderConfirmationHead);
        }
    }
    
    /**
     * This is the same lazy load for receipts. The check is on the flag, not on the list, so rows
     * that newEPP_BacklashAutomaticReceipt added before any load are replaced by whatever
     * getTableEntities reads from the table.
     */
    public void initEPP_BacklashAutomaticReceipts() throws Throwable {
        if (epp_backlashAutomaticReceipt_init) {
            return;
        }
        // A new map is created for each load, which drops any OIDs that
        // newEPP_BacklashAutomaticReceipt put in the earlier map.
        epp_backlashAutomaticReceiptMap = new HashMap<>();
        epp_backlashAutomaticReceipts = EPP_BacklashAutomaticReceipt.getTableEntities(this.document.getContext(), this, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, EPP_BacklashAutomaticReceipt.class, epp_backlashAutomaticReceiptMap);
        epp_backlashAutomaticReceipt_init = true;
    }
    
    /**
     * This takes the rich document out of the context and defers to parseDocument. The context
     * itself is not stored.
     */
    public static PM_OrderConfirmation parseEntity(RichDocumentContext _context) throws Throwable {
        PM_OrderConfirmation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * This wraps an existing rich document without reading any table. Only the form key is checked
     * here, and every later read and write goes through doc.
     */
    public static PM_OrderConfirmation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose meta form has a different source key is rejected with a
        // RuntimeException before any entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(PM_OrderConfirmation)) {
            throw new RuntimeException("数据对象不是PM_OrderConfirmation(PM_OrderConfirmation)的数据对象,无法生成PM_OrderConfirmation(PM_OrderConfirmation)实体.");
        }
        // The new entity starts with every cache empty, and each table loads on its first access.
        PM_OrderConfirmation result = new PM_OrderConfirmation();
        result.document = doc;
        return result;
    }
    
    /**
     * This removes staged tmp entries from both cached lists. It runs at the start of both list
     * accessors and of newEPP_BacklashAutomaticReceipt, so their callers never see those entries.
     * A list that is not loaded yet (null), or a tmp list that is null or empty, is skipped.
     */
    private void deleteALLTmp() {
        if (epm_orderConfirmationDtls != null && epm_orderConfirmationDtl_tmp != null && epm_orderConfirmationDtl_tmp.size() > 0) {
            // removeAll matches entries with equals, so every element of the main list that equals
            // any tmp entry is removed, duplicates included.
            epm_orderConfirmationDtls.removeAll(epm_orderConfirmationDtl_tmp);
            epm_orderConfirmationDtl_tmp.clear();
            // Setting the tmp field to null after clearing it makes the next call's null check
            // short-circuit.
            epm_orderConfirmationDtl_tmp = null;
        }
        if (epp_backlashAutomaticReceipts != null && epp_backlashAutomaticReceipt_tmp != null && epp_backlashAutomaticReceipt_tmp.size() > 0) {
            epp_backlashAutomaticReceipts.removeAll(epp_backlashAutomaticReceipt_tmp);
            epp_backlashAutomaticReceipt_tmp.clear();
            epp_backlashAutomaticReceipt_tmp = null;
        }
    }
    
    /**
     * This static cache is shared by every instance and is filled on the first call to metaForm.
     */
    private static MetaForm metaForm;
    
    /**
     * This returns the cached form. The context given on the first call decides which meta factory
     * supplies the form, and contexts given on later calls are ignored.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("PM_OrderConfirmation");
        }
        return metaForm;
    }
    
    /**
     * The result is a new ArrayList on each call. Adding to it or removing from it leaves the
     * cached list unchanged, but the entity objects inside are the same ones the cache holds.
     */
    public List<EPM_OrderConfirmationDtl> epm_orderConfirmationDtls() throws Throwable {
        deleteALLTmp();
        initEPM_OrderConfirmationDtls();
        return new ArrayList<EPM_OrderConfirmationDtl>(epm_orderConfirmationDtls);
    }
    
    /**
     * This returns null when the head table has no row.
     */
    public EPM_OrderConfirmationHead epm_orderConfirmationHead() throws Throwable {
        initEPM_OrderConfirmationHead();
        return epm_orderConfirmationHead;
    }
    
    /**
     * This works like the detail accessor: it drops tmp entries, loads once, and returns a copy of
     * the cached list.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts() throws Throwable {
        deleteALLTmp();
        initEPP_BacklashAutomaticReceipts();
        return new ArrayList<EPP_BacklashAutomaticReceipt>(epp_backlashAutomaticReceipts);
    }
    
    /**
     * The filter key is translated to a column name through key2ColumnNames, and the rows are
     * filtered on that column. Filtering runs on a fresh copy from the no-argument accessor, so
     * tmp cleanup and the lazy load happen first, and the cached list is never reduced.
     */
    public List<EPP_BacklashAutomaticReceipt> epp_backlashAutomaticReceipts(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_BacklashAutomaticReceipt.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_backlashAutomaticReceipts(), columnName, filterValue);
    }
    
    /**
     * This appends a receipt row to the document and wraps it in an entity. The order of steps
     * matters: tmp entries are removed first, then the row is appended, then the table is fetched
     * so the new row's OID can be read at the index that appendDetail returned.
     */
    public EPP_BacklashAutomaticReceipt newEPP_BacklashAutomaticReceipt() throws Throwable {
        deleteALLTmp();
        // runValueChanged is passed straight through to appendDetail.
        int rowIndex = document.appendDetail(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt, runValueChanged);
        DataTable rst = document.get_impl(EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt);
        // The OID is read from the row just appended. It serves both as the entity's key and as
        // the key in the receipt map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_BacklashAutomaticReceipt dtl = new EPP_BacklashAutomaticReceipt(this.document.getContext(), this, rst, oid, rowIndex, EPP_BacklashAutomaticReceipt.EPP_BacklashAutomaticReceipt);
        // If the receipts were never loaded, an empty list and map are started that hold only the
        // new rows, and the flag is left false. For example, two new rows added before any read
        // give a list of two here. A later initEPP_BacklashAutomaticReceipts call then replaces
        // that list with what it loads from the table.
        if (!epp_backlashAutomaticReceipt_init) {
            epp_backlashAutomaticReceipts = new ArrayList<>();
            epp_backlashAutomaticReceiptMap = new HashMap<>();
        }
        // Adding the entity to both the list and the map keeps them in step, and the caller
        // receives that same entity.
        epp_backlashAutomaticReceipts.add(dtl);
        epp_backlashAutomaticReceiptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Head-level getters take no oid and read the named field through value_Long.
     */
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained, for example
     * setPlantID(p).setWorkCenterID(w).
     */
    public PM_OrderConfirmation setActivityTypeID(Long value) throws Throwable {
        setValue(ActivityTypeID, value);
        return this;
    }
    
    /**
     * Durations and clock times, such as ActualDuration and the Forecast, Work start and Work
     * finish times, are String-typed, while the date fields use Long.
     */
    public PM_OrderConfirmation setActualDuration(String value) throws Throwable {
        setValue(ActualDuration, value);
        return this;
    }
    
    /**
     * Row-level getters take an oid, the key of the row to read.
     */
    public String getBatchCodeSplitBatchCode(Long oid) throws Throwable {
        return value_String(BatchCodeSplitBatchCode, oid);
    }
    
    public BigDecimal getBatchCodeSplitQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BatchCodeSplitQuantity, oid);
    }
    
    public Long getBatchCodeSplitStorageLocationID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStorageLocationID, oid);
    }
    
    public Long getBatchCodeSplitStoragePointID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStoragePointID, oid);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public PM_OrderConfirmation setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * The confirmation date is typed as Long, like every other date field in this class.
     */
    public Long getConfirmDate() throws Throwable {
        return value_Long(ConfirmDate);
    }
    
    public PM_OrderConfirmation setConfirmDate(Long value) throws Throwable {
        setValue(ConfirmDate, value);
        return this;
    }
    
    public BigDecimal getConfirmQuantity() throws Throwable {
        return value_BigDecimal(ConfirmQuantity);
    }
    
    public PM_OrderConfirmation setConfirmQuantity(BigDecimal value) throws Throwable {
        setValue(ConfirmQuantity, value);
        return this;
    }
    
    /**
     * ConfirmType is an int. Its allowed values are not listed in this class.
     */
    public int getConfirmType() throws Throwable {
        return value_Int(ConfirmType);
    }
    
    public PM_OrderConfirmation setConfirmType(int value) throws Throwable {
        setValue(ConfirmType, value);
        return this;
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public PM_OrderConfirmation setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public PM_OrderConfirmation setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public BigDecimal getCumActualWork() throws Throwable {
        return value_BigDecimal(CumActualWork);
    }
    
    public PM_OrderConfirmation setCumActualWork(BigDecimal value) throws Throwable {
        setValue(CumActualWork, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public PM_OrderConfirmation setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public PM_OrderConfirmation setForecastEndDate(Long value) throws Throwable {
        setValue(ForecastEndDate, value);
        return this;
    }
    
    public PM_OrderConfirmation setForecastEndTime(String value) throws Throwable {
        setValue(ForecastEndTime, value);
        return this;
    }
    
    public BigDecimal getForecastWork() throws Throwable {
        return value_BigDecimal(ForecastWork);
    }
    
    public PM_OrderConfirmation setForecastWork(BigDecimal value) throws Throwable {
        setValue(ForecastWork, value);
        return this;
    }
    
    public PM_OrderConfirmation setForecastWorkTime(String value) throws Throwable {
        setValue(ForecastWorkTime, value);
        return this;
    }
    
    public PM_OrderConfirmation setHeadUnitID(Long value) throws Throwable {
        setValue(HeadUnitID, value);
        return this;
    }
    
    public PM_OrderConfirmation setIsClearOpenRes(int value) throws Throwable {
        setValue(IsClearOpenRes, value);
        return this;
    }
    
    /**
     * The Is flags are stored and set as int values rather than booleans.
     */
    public int getIsFinalConfirm() throws Throwable {
        return value_Int(IsFinalConfirm);
    }
    
    public PM_OrderConfirmation setIsFinalConfirm(int value) throws Throwable {
        setValue(IsFinalConfirm, value);
        return this;
    }
    
    public int getIsFromReverse() throws Throwable {
        return value_Int(IsFromReverse);
    }
    
    public PM_OrderConfirmation setIsFromReverse(int value) throws Throwable {
        setValue(IsFromReverse, value);
        return this;
    }
    
    public int getIsNoRemainWork() throws Throwable {
        return value_Int(IsNoRemainWork);
    }
    
    public PM_OrderConfirmation setIsNoRemainWork(int value) throws Throwable {
        setValue(IsNoRemainWork, value);
        return this;
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public PM_OrderConfirmation setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public Long getMaintenanceOrderSOID() throws Throwable {
        return value_Long(MaintenanceOrderSOID);
    }
    
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    public BigDecimal getMovement_BOMBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Movement_BOMBaseQuantity, oid);
    }
    
    public BigDecimal getMovement_BaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Movement_BaseQuantity, oid);
    }
    
    /**
     * Row-level setters take the oid first and the value second, and they chain like the head
     * setters.
     */
    public PM_OrderConfirmation setMovement_BaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(Movement_BaseQuantity, oid, value);
        return this;
    }
    
    /**
     * The unit numerator and denominator are read as a pair of ints for the given row.
     */
    public int getMovement_BaseUnitDenominator(Long oid) throws Throwable {
        return value_Int(Movement_BaseUnitDenominator, oid);
    }
    
    public int getMovement_BaseUnitNumerator(Long oid) throws Throwable {
        return value_Int(Movement_BaseUnitNumerator, oid);
    }
    
    public String getMovement_BatchCode(Long oid) throws Throwable {
        return value_String(Movement_BatchCode, oid);
    }
    
    public PM_OrderConfirmation setMovement_BatchCode(Long oid, String value) throws Throwable {
        setValue(Movement_BatchCode, oid, value);
        return this;
    }
    
    public Long getMovement_BusinessAreaID(Long oid) throws Throwable {
        return value_Long(Movement_BusinessAreaID, oid);
    }
    
    public PM_OrderConfirmation setMovement_BusinessAreaID(Long oid, Long value) throws Throwable {
        setValue(Movement_BusinessAreaID, oid, value);
        return this;
    }
    
    public BigDecimal getMovement_BusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(Movement_BusinessQuantity, oid);
    }
    
    public PM_OrderConfirmation setMovement_BusinessQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(Movement_BusinessQuantity, oid, value);
        return this;
    }
    
    public Long getMovement_BusinessUnitID(Long oid) throws Throwable {
        return value_Long(Movement_BusinessUnitID, oid);
    }
    
    public String getMovement_DataBillKey(Long oid) throws Throwable {
        return value_String(Movement_DataBillKey, oid);
    }
    
    public int getMovement_Direction(Long oid) throws Throwable {
        return value_Int(Movement_Direction, oid);
    }
    
    public int getMovement_FilterSign(Long oid) throws Throwable {
        return value_Int(Movement_FilterSign, oid);
    }
    
    public PM_OrderConfirmation setMovement_FilterSign(Long oid, int value) throws Throwable {
        setValue(Movement_FilterSign, oid, value);
        return this;
    }
    
    public int getMovement_ItemDeliverySchedule(Long oid) throws Throwable {
        return value_Int(Movement_ItemDeliverySchedule, oid);
    }
    
    public String getMovement_MapKey(Long oid) throws Throwable {
        return value_String(Movement_MapKey, oid);
    }
    
    public PM_OrderConfirmation setMovement_MapKey(Long oid, String value) throws Throwable {
        setValue(Movement_MapKey, oid, value);
        return this;
    }
    
    public Long getMovement_MaterialID(Long oid) throws Throwable {
        return value_Long(Movement_MaterialID, oid);
    }
    
    public PM_OrderConfirmation setMovement_MaterialID(Long oid, Long value) throws Throwable {
        setValue(Movement_MaterialID, oid, value);
        return this;
    }
    
    public Long getMovement_MoveTypeID(Long oid) throws Throwable {
        return value_Long(Movement_MoveTypeID, oid);
    }
    
    public String getMovement_OperationNumber(Long oid) throws Throwable {
        return value_String(Movement_OperationNumber, oid);
    }
    
    public PM_OrderConfirmation setMovement_OperationNumber(Long oid, String value) throws Throwable {
        setValue(Movement_OperationNumber, oid, value);
        return this;
    }
    
    /**
     * The order-to-base numerator and denominator are also read as separate ints, and this class
     * has no setter for either of them.
     */
    public int getMovement_Order2BaseDenominator(Long oid) throws Throwable {
        return value_Int(Movement_Order2BaseDenominator, oid);
    }
    
    public int getMovement_Order2BaseNumerator(Long oid) throws Throwable {
        return value_Int(Movement_Order2BaseNumerator, oid);
    }
    
    public Long getMovement_PlantID(Long oid) throws Throwable {
        return value_Long(Movement_PlantID, oid);
    }
    
    public PM_OrderConfirmation setMovement_PlantID(Long oid, Long value) throws Throwable {
        setValue(Movement_PlantID, oid, value);
        return this;
    }
    
    public Long getMovement_PostingDate(Long oid) throws Throwable {
        return value_Long(Movement_PostingDate, oid);
    }
    
    public Long getMovement_ProfitCenterID(Long oid) throws Throwable {
        return value_Long(Movement_ProfitCenterID, oid);
    }
    
    public PM_OrderConfirmation setMovement_ProfitCenterID(Long oid, Long value) throws Throwable {
        setValue(Movement_ProfitCenterID, oid, value);
        return this;
    }
    
    public Long getMovement_ReservationDetailID(Long oid) throws Throwable {
        return value_Long(Movement_ReservationDetailID, oid);
    }
    
    public PM_OrderConfirmation setMovement_ReservationDetailID(Long oid, Long value) throws Throwable {
        setValue(Movement_ReservationDetailID, oid, value);
        return this;
    }
    
    public String getMovement_ReservationDocNo(Long oid) throws Throwable {
        return value_String(Movement_ReservationDocNo, oid);
    }
    
    public Long getMovement_ReservationDtlOID(Long oid) throws Throwable {
        return value_Long(Movement_ReservationDtlOID, oid);
    }
    
    /**
     * The reservation item number has only a getter here, while its sibling ReservationItemRow has
     * both a getter and a setter.
     */
    public int getMovement_ReservationItemNo(Long oid) throws Throwable {
        return value_Int(Movement_ReservationItemNo, oid);
    }
    
    public int getMovement_ReservationItemRow(Long oid) throws Throwable {
        return value_Int(Movement_ReservationItemRow, oid);
    }
    
    public PM_OrderConfirmation setMovement_ReservationItemRow(Long oid, int value) throws Throwable {
        setValue(Movement_ReservationItemRow, oid, value);
        return this;
    }
    
    public String getMovement_ReservationNumber(Long oid) throws Throwable {
        return value_String(Movement_ReservationNumber, oid);
    }
    
    public PM_OrderConfirmation setMovement_ReservationNumber(Long oid, String value) throws Throwable {
        setValue(Movement_ReservationNumber, oid, value);
        return this;
    }
    
    public String getMovement_SpecialIdentity(Long oid) throws Throwable {
        return value_String(Movement_SpecialIdentity, oid);
    }
    
    public PM_OrderConfirmation setMovement_SpecialIdentity(Long oid, String value) throws Throwable {
        setValue(Movement_SpecialIdentity, oid, value);
        return this;
    }
    
    public Long getMovement_SrcProductOrderDtlID(Long oid) throws Throwable {
        return value_Long(Movement_SrcProductOrderDtlID, oid);
    }
    
    public PM_OrderConfirmation setMovement_SrcProductOrderDtlID(Long oid, Long value) throws Throwable {
        setValue(Movement_SrcProductOrderDtlID, oid, value);
        return this;
    }
    
    public Long getMovement_SrcProductOrderID(Long oid) throws Throwable {
        return value_Long(Movement_SrcProductOrderID, oid);
    }
    
    public PM_OrderConfirmation setMovement_SrcProductOrderID(Long oid, Long value) throws Throwable {
        setValue(Movement_SrcProductOrderID, oid, value);
        return this;
    }
    
    public Long getMovement_StorageLocationID(Long oid) throws Throwable {
        return value_Long(Movement_StorageLocationID, oid);
    }
    
    public PM_OrderConfirmation setMovement_StorageLocationID(Long oid, Long value) throws Throwable {
        setValue(Movement_StorageLocationID, oid, value);
        return this;
    }
    
    public Long getMovement_StoragePointID(Long oid) throws Throwable {
        return value_Long(Movement_StoragePointID, oid);
    }
    
    public PM_OrderConfirmation setMovement_StoragePointID(Long oid, Long value) throws Throwable {
        setValue(Movement_StoragePointID, oid, value);
        return this;
    }
    
    public Long getMovement_TCodeID(Long oid) throws Throwable {
        return value_Long(Movement_TCodeID, oid);
    }
    
    public PM_OrderConfirmation setMovement_TCodeID(Long oid, Long value) throws Throwable {
        setValue(Movement_TCodeID, oid, value);
        return this;
    }
    
    /**
     * The head-level plant is read and written without an oid, separately from Movement_PlantID,
     * which is set per row.
     */
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PM_OrderConfirmation setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getPmOrderID() throws Throwable {
        return value_Long(PmOrderID);
    }
    
    public PM_OrderConfirmation setPmOrderID(Long value) throws Throwable {
        setValue(PmOrderID, value);
        return this;
    }
    
    public String getProcessIndex() throws Throwable {
        return value_String(ProcessIndex);
    }
    
    public PM_OrderConfirmation setProcessIndex(String value) throws Throwable {
        setValue(ProcessIndex, value);
        return this;
    }
    
    public PM_OrderConfirmation setProcessNote(String value) throws Throwable {
        setValue(ProcessNote, value);
        return this;
    }
    
    public BigDecimal getRemainingWork() throws Throwable {
        return value_BigDecimal(RemainingWork);
    }
    
    public PM_OrderConfirmation setRemainingWork(BigDecimal value) throws Throwable {
        setValue(RemainingWork, value);
        return this;
    }
    
    public Long getRoutingID() throws Throwable {
        return value_Long(RoutingID);
    }
    
    public PM_OrderConfirmation setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    /**
     * This reads the head field under the SourceBillID_CancelProcess key. Its setter below writes
     * the same field.
     */
    public Long getSourceBillID_CancelProcess() throws Throwable {
        return value_Long(SourceBillID_CancelProcess);
    }
    
    public PM_OrderConfirmation setSourceBillID_CancelProcess(Long value) throws Throwable {
        setValue(SourceBillID_CancelProcess, value);
        return this;
    }
    
    public PM_OrderConfirmation setSrcConfirmBillID(Long value) throws Throwable {
        setValue(SrcConfirmBillID, value);
        return this;
    }
    
    public Long getSrcOID() throws Throwable {
        return value_Long(SrcOID);
    }
    
    public PM_OrderConfirmation setSrcOID(Long value) throws Throwable {
        setValue(SrcOID, value);
        return this;
    }
    
    public Long getSrcSOID() throws Throwable {
        return value_Long(SrcSOID);
    }
    
    public PM_OrderConfirmation setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    /**
     * SystemStatusText is read and written as a plain String on the head.
     */
    public String getSystemStatusText() throws Throwable {
        return value_String(SystemStatusText);
    }
    
    public PM_OrderConfirmation setSystemStatusText(String value) throws Throwable {
        setValue(SystemStatusText, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public PM_OrderConfirmation setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public PM_OrderConfirmation setWorkCenterID(Long value) throws Throwable {
        setValue(WorkCenterID, value);
        return this;
    }
    
    public PM_OrderConfirmation setWorkFinishDate(Long value) throws Throwable {
        setValue(WorkFinishDate, value);
        return this;
    }
    
    public PM_OrderConfirmation setWorkFinishTime(String value) throws Throwable {
        setValue(WorkFinishTime, value);
        return this;
    }
    
    public PM_OrderConfirmation setWorkStartDate(Long value) throws Throwable {
        setValue(WorkStartDate, value);
        return this;
    }
    
    public PM_OrderConfirmation setWorkStartTime(String value) throws Throwable {
        setValue(WorkStartTime, value);
        return this;
    }
    
    /**
     * This is the last head setter. It chains like the others.
     */
    public PM_OrderConfirmation setWorkUnitID(Long value) throws Throwable {
        setValue(WorkUnitID, value);
        return this;
    }
    
    /**
     * Dispatch works on exact class identity (==), so a subclass of a listed table class matches
     * no branch and reaches the RuntimeException at the end. The detail and receipt branches skip
     * deleteALLTmp and return the cached list object itself rather than a copy, unlike the public
     * accessors.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_OrderConfirmationDtl.class) {
            initEPM_OrderConfirmationDtls();
            return (List<T>)epm_orderConfirmationDtls;
        }
        if (tableEntityClass == EPM_OrderConfirmationHead.class) {
            initEPM_OrderConfirmationHead();
            // The head is wrapped in a list of size one. If the head table had no row, the list
            // holds a single null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)epm_orderConfirmationHead);
            return result;
        }
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            initEPP_BacklashAutomaticReceipts();
            return (List<T>)epp_backlashAutomaticReceipts;
        }
        // A class that is not one of the three table types gets a RuntimeException with no
        // message.
        throw new RuntimeException();
    }
    
    /**
     * Only receipts can be created through this method. Detail rows and the head throw with
     * messages meaning "nonexistent table type" and "head table cannot be added".
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_OrderConfirmationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPM_OrderConfirmationHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPP_BacklashAutomaticReceipt.class) {
            // This delegates to newEPP_BacklashAutomaticReceipt, so tmp cleanup and the list and
            // map updates happen exactly as they do for direct calls.
            return (T)this.newEPP_BacklashAutomaticReceipt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no table entity is removed through this method. The head gets its
     * own "head table cannot be deleted" message, and every other case gets the nonexistent-type
     * message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_OrderConfirmationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPM_OrderConfirmationHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPP_BacklashAutomaticReceipt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * This lists the three table classes in a fixed order: detail, head, receipts. The list is
     * created with a size hint of 3.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EPM_OrderConfirmationDtl.class);
        result.add((Class<T>)EPM_OrderConfirmationHead.class);
        result.add((Class<T>)EPP_BacklashAutomaticReceipt.class);
        return result;
    }
    
    /**
     * This builds a PM_OrderConfirmation_Loader for the context and returns whatever its load
     * produces for the given primary value.
     */
    public static PM_OrderConfirmation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PM_OrderConfirmation_Loader(context).load(primaryValue);
    }
    
}
