/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_ServiceConfirmationDtl(EMM_ServiceConfirmationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceConfirmationDtl extends AbstractTableEntity {
    /**
     * Table key of this entity. It serves as tableKey in the four-argument constructor and as the
     * table name in the static load.
     */
    public static final String EMM_ServiceConfirmationDtl = "EMM_ServiceConfirmationDtl";
    /**
     * Protected no-argument constructor that only calls the base class.
     */
    protected EMM_ServiceConfirmationDtl() {
        super();
    }
    
    /**
     * Row view inside a bill. It keeps the owning bill entity and the key under which that bill
     * stores this table; getTableEntitie builds its result this way.
     */
    public EMM_ServiceConfirmationDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Row view with no owning bill, which the static load uses. tableKey defaults to
     * EMM_ServiceConfirmationDtl, and billEntity is not assigned here.
     */
    public EMM_ServiceConfirmationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_ServiceConfirmationDtl;
    }
    
    /**
     * Returns the bill entity stored by the six-argument constructor.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key is the MM_ContractServiceConfirmation constant, which names the bill this table
     * is part of.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_ContractServiceConfirmation.MM_ContractServiceConfirmation;
    }
    
    /**
     * Column keys. Each value equals its name, and names such as TotalVaue are used exactly as
     * spelled by the matching accessors.
     */
    public static final String AccountAssignment = "AccountAssignment";
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CompletionDate = "CompletionDate";
    public static final String CompletionTime = "CompletionTime";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String EntrySheet = "EntrySheet";
    public static final String EntrySheets = "EntrySheets";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String FromPeriodDate = "FromPeriodDate";
    public static final String HasAccept = "HasAccept";
    public static final String InvoiceAssignment = "InvoiceAssignment";
    public static final String IsPlanService = "IsPlanService";
    public static final String MaintenanceItemID = "MaintenanceItemID";
    public static final String MaintenancePlanCallNo = "MaintenancePlanCallNo";
    public static final String MaintenancePlanID = "MaintenancePlanID";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String NetMoney = "NetMoney";
    public static final String NetValue = "NetValue";
    public static final String NetValueInTax = "NetValueInTax";
    public static final String OID = "OID";
    public static final String POID = "POID";
    public static final String POItem = "POItem";
    public static final String PercentageQuantity = "PercentageQuantity";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String PriceRef = "PriceRef";
    public static final String PurchaseOrderID = "PurchaseOrderID";
    public static final String SOID = "SOID";
    public static final String SheetStatus = "SheetStatus";
    public static final String ShortText = "ShortText";
    public static final String SrcPOBillDtlID = "SrcPOBillDtlID";
    public static final String SrcPOBillID = "SrcPOBillID";
    public static final String SrcPurchaseOrderDtlOID = "SrcPurchaseOrderDtlOID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String TCodeID = "TCodeID";
    public static final String TotalVaue = "TotalVaue";
    public static final String TrgtMSEGBillID_NODB = "TrgtMSEGBillID_NODB";
    public static final String UnContractPortion = "UnContractPortion";
    public static final String UnPlanPortion = "UnPlanPortion";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    /**
     * Identity map from every key above to its column name. getColumnNameByKey returns null for
     * any key not added here.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignment", AccountAssignment);
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CompletionDate", CompletionDate);
        key2ColumnNames.put("CompletionTime", CompletionTime);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("EntrySheet", EntrySheet);
        key2ColumnNames.put("EntrySheets", EntrySheets);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("FromPeriodDate", FromPeriodDate);
        key2ColumnNames.put("HasAccept", HasAccept);
        key2ColumnNames.put("InvoiceAssignment", InvoiceAssignment);
        key2ColumnNames.put("IsPlanService", IsPlanService);
        key2ColumnNames.put("MaintenanceItemID", MaintenanceItemID);
        key2ColumnNames.put("MaintenancePlanCallNo", MaintenancePlanCallNo);
        key2ColumnNames.put("MaintenancePlanID", MaintenancePlanID);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("NetValueInTax", NetValueInTax);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("POItem", POItem);
        key2ColumnNames.put("PercentageQuantity", PercentageQuantity);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("PriceRef", PriceRef);
        key2ColumnNames.put("PurchaseOrderID", PurchaseOrderID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SheetStatus", SheetStatus);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SrcPOBillDtlID", SrcPOBillDtlID);
        key2ColumnNames.put("SrcPOBillID", SrcPOBillID);
        key2ColumnNames.put("SrcPurchaseOrderDtlOID", SrcPurchaseOrderDtlOID);
        key2ColumnNames.put("SrcPurchaseOrderSOID", SrcPurchaseOrderSOID);
        key2ColumnNames.put("TCodeID", TCodeID);
        key2ColumnNames.put("TotalVaue", TotalVaue);
        key2ColumnNames.put("TrgtMSEGBillID_NODB", TrgtMSEGBillID_NODB);
        key2ColumnNames.put("UnContractPortion", UnContractPortion);
        key2ColumnNames.put("UnPlanPortion", UnPlanPortion);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Column name lookup used by the base class, backed by key2ColumnNames.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so calls chain, e.g.
     * row.setCompanyCodeID(a).setPlantID(b). AccountAssignment takes a primitive int, so it cannot
     * be set to null this way.
     */
    public EMM_ServiceConfirmationDtl setAccountAssignment(int value) throws Throwable {
        valueByColumnName(AccountAssignment, value);
        return this;
    }
    
    /**
     * Getters read the named column of this row with a typed accessor: value_Long for the ID
     * columns, value_Int, value_String, value_BigDecimal or value_Timestamp for the rest.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    public EMM_ServiceConfirmationDtl setAccountAssignmentCategoryID(Long value) throws Throwable {
        valueByColumnName(AccountAssignmentCategoryID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EMM_ServiceConfirmationDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * CompletionDate is held as a Long while CompletionTime below is a Timestamp. DocumentDate,
     * PostingDate and FromPeriodDate are also Longs.
     */
    public Long getCompletionDate() throws Throwable {
        return value_Long(CompletionDate);
    }
    
    public EMM_ServiceConfirmationDtl setCompletionDate(Long value) throws Throwable {
        valueByColumnName(CompletionDate, value);
        return this;
    }
    
    public Timestamp getCompletionTime() throws Throwable {
        return value_Timestamp(CompletionTime);
    }
    
    public EMM_ServiceConfirmationDtl setCompletionTime(Timestamp value) throws Throwable {
        valueByColumnName(CompletionTime, value);
        return this;
    }
    
    /**
     * CreateTime, Creator, Modifier and ModifyTime have setters only in this class, taking a
     * Timestamp for the times and a Long for the users.
     */
    public EMM_ServiceConfirmationDtl setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_ServiceConfirmationDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public EMM_ServiceConfirmationDtl setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    /**
     * EntrySheet and EntrySheets are separate String columns. Only EntrySheets can be written
     * through this class.
     */
    public String getEntrySheet() throws Throwable {
        return value_String(EntrySheet);
    }
    
    public String getEntrySheets() throws Throwable {
        return value_String(EntrySheets);
    }
    
    public EMM_ServiceConfirmationDtl setEntrySheets(String value) throws Throwable {
        valueByColumnName(EntrySheets, value);
        return this;
    }
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are read as primitive ints and have no setters
     * here.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public EMM_ServiceConfirmationDtl setFromPeriodDate(Long value) throws Throwable {
        valueByColumnName(FromPeriodDate, value);
        return this;
    }
    
    /**
     * HasAccept is both read and written as a primitive int.
     */
    public int getHasAccept() throws Throwable {
        return value_Int(HasAccept);
    }
    
    public EMM_ServiceConfirmationDtl setHasAccept(int value) throws Throwable {
        valueByColumnName(HasAccept, value);
        return this;
    }
    
    /**
     * InvoiceAssignment and IsPlanService are write-only here and take primitive ints.
     */
    public EMM_ServiceConfirmationDtl setInvoiceAssignment(int value) throws Throwable {
        valueByColumnName(InvoiceAssignment, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setIsPlanService(int value) throws Throwable {
        valueByColumnName(IsPlanService, value);
        return this;
    }
    
    /**
     * MaintenanceItemID can be written but not read through this class, while MaintenancePlanID
     * below has both accessors.
     */
    public EMM_ServiceConfirmationDtl setMaintenanceItemID(Long value) throws Throwable {
        valueByColumnName(MaintenanceItemID, value);
        return this;
    }
    
    /**
     * MaintenancePlanCallNo is read and written as a primitive int.
     */
    public int getMaintenancePlanCallNo() throws Throwable {
        return value_Int(MaintenancePlanCallNo);
    }
    
    public EMM_ServiceConfirmationDtl setMaintenancePlanCallNo(int value) throws Throwable {
        valueByColumnName(MaintenancePlanCallNo, value);
        return this;
    }
    
    public Long getMaintenancePlanID() throws Throwable {
        return value_Long(MaintenancePlanID);
    }
    
    public EMM_ServiceConfirmationDtl setMaintenancePlanID(Long value) throws Throwable {
        valueByColumnName(MaintenancePlanID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    /**
     * NetMoney can only be read, and NetValue and NetValueInTax can only be written. All three are
     * BigDecimal.
     */
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public EMM_ServiceConfirmationDtl setNetValue(BigDecimal value) throws Throwable {
        valueByColumnName(NetValue, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setNetValueInTax(BigDecimal value) throws Throwable {
        valueByColumnName(NetValueInTax, value);
        return this;
    }
    
    /**
     * Reads the OID column. primaryID returns this value.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * POID takes a Long. POItem and PercentageQuantity, which follow, take primitive ints and have
     * no getters.
     */
    public EMM_ServiceConfirmationDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setPOItem(int value) throws Throwable {
        valueByColumnName(POItem, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setPercentageQuantity(int value) throws Throwable {
        valueByColumnName(PercentageQuantity, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_ServiceConfirmationDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * PostingDate is read and written as a Long, like the other date columns of this table.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public EMM_ServiceConfirmationDtl setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    /**
     * PriceRef and PurchaseOrderID are write-only Long columns in this class.
     */
    public EMM_ServiceConfirmationDtl setPriceRef(Long value) throws Throwable {
        valueByColumnName(PriceRef, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setPurchaseOrderID(Long value) throws Throwable {
        valueByColumnName(PurchaseOrderID, value);
        return this;
    }
    
    /**
     * SheetStatus is read and written as a primitive int.
     */
    public int getSheetStatus() throws Throwable {
        return value_Int(SheetStatus);
    }
    
    public EMM_ServiceConfirmationDtl setSheetStatus(int value) throws Throwable {
        valueByColumnName(SheetStatus, value);
        return this;
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_ServiceConfirmationDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * SrcPOBillDtlID and SrcPOBillID can be both read and written, while SrcPurchaseOrderDtlOID
     * and SrcPurchaseOrderSOID below have getters only.
     */
    public Long getSrcPOBillDtlID() throws Throwable {
        return value_Long(SrcPOBillDtlID);
    }
    
    public EMM_ServiceConfirmationDtl setSrcPOBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillDtlID, value);
        return this;
    }
    
    public Long getSrcPOBillID() throws Throwable {
        return value_Long(SrcPOBillID);
    }
    
    public EMM_ServiceConfirmationDtl setSrcPOBillID(Long value) throws Throwable {
        valueByColumnName(SrcPOBillID, value);
        return this;
    }
    
    public Long getSrcPurchaseOrderDtlOID() throws Throwable {
        return value_Long(SrcPurchaseOrderDtlOID);
    }
    
    public Long getSrcPurchaseOrderSOID() throws Throwable {
        return value_Long(SrcPurchaseOrderSOID);
    }
    
    /**
     * TCodeID is read and written as a Long.
     */
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public EMM_ServiceConfirmationDtl setTCodeID(Long value) throws Throwable {
        valueByColumnName(TCodeID, value);
        return this;
    }
    
    /**
     * Writes the TotalVaue column as a BigDecimal; the name matches the declared constant.
     */
    public EMM_ServiceConfirmationDtl setTotalVaue(BigDecimal value) throws Throwable {
        valueByColumnName(TotalVaue, value);
        return this;
    }
    
    /**
     * TrgtMSEGBillID_NODB has a setter only, taking a Long.
     */
    public EMM_ServiceConfirmationDtl setTrgtMSEGBillID_NODB(Long value) throws Throwable {
        valueByColumnName(TrgtMSEGBillID_NODB, value);
        return this;
    }
    
    /**
     * UnContractPortion and UnPlanPortion are BigDecimal columns with setters only.
     */
    public EMM_ServiceConfirmationDtl setUnContractPortion(BigDecimal value) throws Throwable {
        valueByColumnName(UnContractPortion, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtl setUnPlanPortion(BigDecimal value) throws Throwable {
        valueByColumnName(UnPlanPortion, value);
        return this;
    }
    
    /**
     * UnitID and VendorID are read and written as Longs.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_ServiceConfirmationDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public EMM_ServiceConfirmationDtl setVendorID(Long value) throws Throwable {
        valueByColumnName(VendorID, value);
        return this;
    }
    
    /**
     * The primary ID is this row's OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new EMM_ServiceConfirmationDtl_Loader for the given context on each call.
     */
    public static EMM_ServiceConfirmationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_ServiceConfirmationDtl_Loader(context);
    }
    
    /**
     * Loads one row by primary value without going through a loader: it queries the
     * EMM_ServiceConfirmationDtl table by that value and wraps row 0.
     */
    public static EMM_ServiceConfirmationDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_ServiceConfirmationDtl, primaryValue);
        // A null table and an empty one are both passed to throwTableEntityNotNullError with the
        // class and the requested value, so the error can name the key that was not found.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_ServiceConfirmationDtl.class, primaryValue);
        }
        // The entity's OID is set from the requested primaryValue, not read back from the row, and
        // row 0 is the one wrapped.
        return new EMM_ServiceConfirmationDtl(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList tied to the parent, tableKey, class and map when the parent's
     * document holds a table under tableKey, and a small list from EntityUtil otherwise.
     */
    public static List<EMM_ServiceConfirmationDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_ServiceConfirmationDtl> clz, final Map<Long, EMM_ServiceConfirmationDtl> map) throws Throwable {
        List<EMM_ServiceConfirmationDtl> result = null;

        // Only the table's presence matters here; an existing table with no rows still leads to an
        // EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_ServiceConfirmationDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's table under tableKey. Returns null if the
     * table is missing, empty, or has no such row.
     */
    public static EMM_ServiceConfirmationDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_ServiceConfirmationDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of matching rows. When the OID occurs more than once,
            // only the first, bks[0], is wrapped, bound to the parent and tableKey.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_ServiceConfirmationDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
