/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_CommitmentDtl(EPS_CommitmentDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_CommitmentDtl extends AbstractTableEntity {
    /**
     * Table key for this entity; the constructor stores it as tableKey and
     * EPS_CommitmentDtl_Loader passes it to its superclass.
     */
    public static final String EPS_CommitmentDtl = "EPS_CommitmentDtl";
    protected EPS_CommitmentDtl() {
        super();
    }
    
    /**
     * Only public constructor here, used by the loader. It fixes tableKey to the default key and
     * sets no bill entity, and unlike EPS_CommitmentsDtl this class has no bill-bound constructor
     * or static table lookups.
     */
    public EPS_CommitmentDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_CommitmentDtl;
    }
    
    /**
     * No constructor in this class assigns billEntity, so this returns the inherited field as the
     * superclass leaves it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null instead of a bill key, whereas the bill-bound entities return a PS_ constant
     * here.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each column constant serves both as a key in key2ColumnNames and as the column name passed
     * to the value_ and valueByColumnName helpers.
     */
    public static final String ActivityID = "ActivityID";
    public static final String BudgetObjectID = "BudgetObjectID";
    public static final String BudgetObjectType = "BudgetObjectType";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControlAreaCryPlannedValue = "ControlAreaCryPlannedValue";
    public static final String ControlAreaCryRemainingValue = "ControlAreaCryRemainingValue";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String CostOrderID = "CostOrderID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String GenCommitmentItemOID = "GenCommitmentItemOID";
    public static final String LocalCryRemainingValue = "LocalCryRemainingValue";
    public static final String MaintenanceOrderSOID = "MaintenanceOrderSOID";
    public static final String NetworkID = "NetworkID";
    public static final String OID = "OID";
    public static final String PlannedQuantity = "PlannedQuantity";
    public static final String RefDocDocumentNumber = "RefDocDocumentNumber";
    public static final String RefDocItemOID = "RefDocItemOID";
    public static final String RefDocSOID = "RefDocSOID";
    public static final String RefDocType = "RefDocType";
    public static final String RemainingQuantity = "RemainingQuantity";
    public static final String SrcGenCommitmentItemOID = "SrcGenCommitmentItemOID";
    public static final String SrcRefDocItemOID = "SrcRefDocItemOID";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Every entry maps a key to an identical column name string; a key not listed here makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityID", ActivityID);
        key2ColumnNames.put("BudgetObjectID", BudgetObjectID);
        key2ColumnNames.put("BudgetObjectType", BudgetObjectType);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControlAreaCryPlannedValue", ControlAreaCryPlannedValue);
        key2ColumnNames.put("ControlAreaCryRemainingValue", ControlAreaCryRemainingValue);
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("GenCommitmentItemOID", GenCommitmentItemOID);
        key2ColumnNames.put("LocalCryRemainingValue", LocalCryRemainingValue);
        key2ColumnNames.put("MaintenanceOrderSOID", MaintenanceOrderSOID);
        key2ColumnNames.put("NetworkID", NetworkID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlannedQuantity", PlannedQuantity);
        key2ColumnNames.put("RefDocDocumentNumber", RefDocDocumentNumber);
        key2ColumnNames.put("RefDocItemOID", RefDocItemOID);
        key2ColumnNames.put("RefDocSOID", RefDocSOID);
        key2ColumnNames.put("RefDocType", RefDocType);
        key2ColumnNames.put("RemainingQuantity", RemainingQuantity);
        key2ColumnNames.put("SrcGenCommitmentItemOID", SrcGenCommitmentItemOID);
        key2ColumnNames.put("SrcRefDocItemOID", SrcRefDocItemOID);
        key2ColumnNames.put("TransactionCurrencyID", TransactionCurrencyID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ActivityID has a getter but no setter in this class.
     */
    public Long getActivityID() throws Throwable {
        return value_Long(ActivityID);
    }
    
    public Long getBudgetObjectID() throws Throwable {
        return value_Long(BudgetObjectID);
    }
    
    /**
     * Setters write through valueByColumnName and return this so calls can chain, e.g.
     * dtl.setBudgetObjectID(id).setBudgetObjectType(type).
     */
    public EPS_CommitmentDtl setBudgetObjectID(Long value) throws Throwable {
        valueByColumnName(BudgetObjectID, value);
        return this;
    }
    
    /**
     * BudgetObjectType is read as a String column, unlike the Long ID columns around it.
     */
    public String getBudgetObjectType() throws Throwable {
        return value_String(BudgetObjectType);
    }
    
    public EPS_CommitmentDtl setBudgetObjectType(String value) throws Throwable {
        valueByColumnName(BudgetObjectType, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public EPS_CommitmentDtl setClientID(Long value) throws Throwable {
        valueByColumnName(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EPS_CommitmentDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Amount columns are read through value_BigDecimal, so they come back as BigDecimal rather
     * than double.
     */
    public BigDecimal getControlAreaCryPlannedValue() throws Throwable {
        return value_BigDecimal(ControlAreaCryPlannedValue);
    }
    
    public EPS_CommitmentDtl setControlAreaCryPlannedValue(BigDecimal value) throws Throwable {
        valueByColumnName(ControlAreaCryPlannedValue, value);
        return this;
    }
    
    public BigDecimal getControlAreaCryRemainingValue() throws Throwable {
        return value_BigDecimal(ControlAreaCryRemainingValue);
    }
    
    public EPS_CommitmentDtl setControlAreaCryRemainingValue(BigDecimal value) throws Throwable {
        valueByColumnName(ControlAreaCryRemainingValue, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public EPS_CommitmentDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public EPS_CommitmentDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    public EPS_CommitmentDtl setCostOrderID(Long value) throws Throwable {
        valueByColumnName(CostOrderID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear come back as primitive int from value_Int, so callers get no
     * null to test; what an empty cell yields is decided inside value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Takes a primitive int, so a period cannot be cleared to null through this setter.
     */
    public EPS_CommitmentDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public EPS_CommitmentDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    /**
     * GenCommitmentItemOID and SrcGenCommitmentItemOID are separate columns; setting one through
     * these accessors leaves the other as it was.
     */
    public Long getGenCommitmentItemOID() throws Throwable {
        return value_Long(GenCommitmentItemOID);
    }
    
    public EPS_CommitmentDtl setGenCommitmentItemOID(Long value) throws Throwable {
        valueByColumnName(GenCommitmentItemOID, value);
        return this;
    }
    
    public BigDecimal getLocalCryRemainingValue() throws Throwable {
        return value_BigDecimal(LocalCryRemainingValue);
    }
    
    public EPS_CommitmentDtl setLocalCryRemainingValue(BigDecimal value) throws Throwable {
        valueByColumnName(LocalCryRemainingValue, value);
        return this;
    }
    
    /**
     * MaintenanceOrderSOID, like NetworkID below, has only a getter in this class.
     */
    public Long getMaintenanceOrderSOID() throws Throwable {
        return value_Long(MaintenanceOrderSOID);
    }
    
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    /**
     * OID has no setter; primaryID returns this value as the entity's identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PlannedQuantity and RemainingQuantity are BigDecimal columns with no setter in this class.
     */
    public BigDecimal getPlannedQuantity() throws Throwable {
        return value_BigDecimal(PlannedQuantity);
    }
    
    /**
     * The reference document number is a String, while the RefDoc item and SOID columns are Long.
     */
    public String getRefDocDocumentNumber() throws Throwable {
        return value_String(RefDocDocumentNumber);
    }
    
    public EPS_CommitmentDtl setRefDocDocumentNumber(String value) throws Throwable {
        valueByColumnName(RefDocDocumentNumber, value);
        return this;
    }
    
    public Long getRefDocItemOID() throws Throwable {
        return value_Long(RefDocItemOID);
    }
    
    public EPS_CommitmentDtl setRefDocItemOID(Long value) throws Throwable {
        valueByColumnName(RefDocItemOID, value);
        return this;
    }
    
    public Long getRefDocSOID() throws Throwable {
        return value_Long(RefDocSOID);
    }
    
    public EPS_CommitmentDtl setRefDocSOID(Long value) throws Throwable {
        valueByColumnName(RefDocSOID, value);
        return this;
    }
    
    public String getRefDocType() throws Throwable {
        return value_String(RefDocType);
    }
    
    public EPS_CommitmentDtl setRefDocType(String value) throws Throwable {
        valueByColumnName(RefDocType, value);
        return this;
    }
    
    public BigDecimal getRemainingQuantity() throws Throwable {
        return value_BigDecimal(RemainingQuantity);
    }
    
    public Long getSrcGenCommitmentItemOID() throws Throwable {
        return value_Long(SrcGenCommitmentItemOID);
    }
    
    public EPS_CommitmentDtl setSrcGenCommitmentItemOID(Long value) throws Throwable {
        valueByColumnName(SrcGenCommitmentItemOID, value);
        return this;
    }
    
    /**
     * SrcRefDocItemOID is kept apart from RefDocItemOID. The loader can filter by RefDocItemOID
     * but has no filter for this column.
     */
    public Long getSrcRefDocItemOID() throws Throwable {
        return value_Long(SrcRefDocItemOID);
    }
    
    public EPS_CommitmentDtl setSrcRefDocItemOID(Long value) throws Throwable {
        valueByColumnName(SrcRefDocItemOID, value);
        return this;
    }
    
    public Long getTransactionCurrencyID() throws Throwable {
        return value_Long(TransactionCurrencyID);
    }
    
    public EPS_CommitmentDtl setTransactionCurrencyID(Long value) throws Throwable {
        valueByColumnName(TransactionCurrencyID, value);
        return this;
    }
    
    /**
     * UnitID has no setter in this class.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public EPS_CommitmentDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // Reads the OID column through getOID rather than returning the oid given to the
        // constructor.
        return getOID();
    }
    
    /**
     * Starts a loader for this table; conditions are added on it before load or loadList runs the
     * query.
     */
    public static EPS_CommitmentDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPS_CommitmentDtl_Loader(context);
    }
}
