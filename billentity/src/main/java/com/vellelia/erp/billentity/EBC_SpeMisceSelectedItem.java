/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EBC_SpeMisceSelectedItem(EBC_SpeMisceSelectedItem)数据库表<br>
 * 
 * @author 示例团队
 */
public class EBC_SpeMisceSelectedItem extends AbstractTableEntity {
    /**
     * Table key used as this entity's tableKey and by EBC_SpeMisceSelectedItem_Loader's queries.
     */
    public static final String EBC_SpeMisceSelectedItem = "EBC_SpeMisceSelectedItem";
    protected EBC_SpeMisceSelectedItem() {
        super();
    }
    
    /**
     * Used by EBC_SpeMisceSelectedItem_Loader; it fixes tableKey to EBC_SpeMisceSelectedItem and
     * does not assign billEntity.
     */
    public EBC_SpeMisceSelectedItem(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EBC_SpeMisceSelectedItem;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns billEntity as the superclass holds it, because the constructors here do not set
        // it.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no owning bill key is reported for this table.
        return null;
    }
    
    public static final String ANIOffsettingFSItemID = "ANIOffsettingFSItemID";
    /**
     * AccountChartID and BaseVersionID are the only keys here without a getter in this class;
     * EBC_SpeMisceSelectedItem_Loader uses both as filter columns.
     */
    public static final String AccountChartID = "AccountChartID";
    public static final String AdjustedANIFSItemID = "AdjustedANIFSItemID";
    public static final String AdjustedANIMinIntFSItemID = "AdjustedANIMinIntFSItemID";
    public static final String AnnualNetIncomeFSItemID = "AnnualNetIncomeFSItemID";
    public static final String BaseVersionID = "BaseVersionID";
    public static final String ClearingConOfInvesFSItemID = "ClearingConOfInvesFSItemID";
    public static final String ClearingCreditSubItemID = "ClearingCreditSubItemID";
    public static final String ClearingDebitSubItemID = "ClearingDebitSubItemID";
    public static final String ClearingSubItemCtgID = "ClearingSubItemCtgID";
    public static final String EIMISubItemCtgID = "EIMISubItemCtgID";
    public static final String EIMISubitemID = "EIMISubitemID";
    public static final String EISubItemCtgID = "EISubItemCtgID";
    public static final String EISubitemID = "EISubitemID";
    public static final String ExpenseFSItemID = "ExpenseFSItemID";
    public static final String ExpenseItemMinIntFSItemID = "ExpenseItemMinIntFSItemID";
    public static final String MinIntInANIFSItemID = "MinIntInANIFSItemID";
    public static final String MinIntInANIOffsettiFSItemID = "MinIntInANIOffsettiFSItemID";
    /**
     * OID backs getOID and primaryID.
     */
    public static final String OID = "OID";
    public static final String OverallOffsettingFSItemID = "OverallOffsettingFSItemID";
    public static final String TransfersFSItemID = "TransfersFSItemID";
    /**
     * Maps each of the column keys above to a column name of the same text; getColumnNameByKey
     * reads it, so a new constant must also be put here or its lookup yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // The string literals must stay spelled exactly like the constants, including
        // MinIntInANIOffsettiFSItemID, because each key maps to itself.
        key2ColumnNames.put("ANIOffsettingFSItemID", ANIOffsettingFSItemID);
        key2ColumnNames.put("AccountChartID", AccountChartID);
        key2ColumnNames.put("AdjustedANIFSItemID", AdjustedANIFSItemID);
        key2ColumnNames.put("AdjustedANIMinIntFSItemID", AdjustedANIMinIntFSItemID);
        key2ColumnNames.put("AnnualNetIncomeFSItemID", AnnualNetIncomeFSItemID);
        key2ColumnNames.put("BaseVersionID", BaseVersionID);
        key2ColumnNames.put("ClearingConOfInvesFSItemID", ClearingConOfInvesFSItemID);
        key2ColumnNames.put("ClearingCreditSubItemID", ClearingCreditSubItemID);
        key2ColumnNames.put("ClearingDebitSubItemID", ClearingDebitSubItemID);
        key2ColumnNames.put("ClearingSubItemCtgID", ClearingSubItemCtgID);
        key2ColumnNames.put("EIMISubItemCtgID", EIMISubItemCtgID);
        key2ColumnNames.put("EIMISubitemID", EIMISubitemID);
        key2ColumnNames.put("EISubItemCtgID", EISubItemCtgID);
        key2ColumnNames.put("EISubitemID", EISubitemID);
        key2ColumnNames.put("ExpenseFSItemID", ExpenseFSItemID);
        key2ColumnNames.put("ExpenseItemMinIntFSItemID", ExpenseItemMinIntFSItemID);
        key2ColumnNames.put("MinIntInANIFSItemID", MinIntInANIFSItemID);
        key2ColumnNames.put("MinIntInANIOffsettiFSItemID", MinIntInANIOffsettiFSItemID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverallOffsettingFSItemID", OverallOffsettingFSItemID);
        key2ColumnNames.put("TransfersFSItemID", TransfersFSItemID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // HashMap.get returns null for a key that is not in key2ColumnNames.
        return key2ColumnNames.get(columnName);
    }
    
    public Long getANIOffsettingFSItemID() throws Throwable {
        // Every getter in this class reads its column as a Long through value_Long, using the
        // constant of the same name as the key.
        return value_Long(ANIOffsettingFSItemID);
    }
    
    public Long getAdjustedANIFSItemID() throws Throwable {
        return value_Long(AdjustedANIFSItemID);
    }
    
    public Long getAdjustedANIMinIntFSItemID() throws Throwable {
        return value_Long(AdjustedANIMinIntFSItemID);
    }
    
    public Long getAnnualNetIncomeFSItemID() throws Throwable {
        return value_Long(AnnualNetIncomeFSItemID);
    }
    
    public Long getClearingConOfInvesFSItemID() throws Throwable {
        // The three Clearing getters that follow share the value_Long pattern with different
        // column keys: ClearingCreditSubItemID, ClearingDebitSubItemID and ClearingSubItemCtgID.
        return value_Long(ClearingConOfInvesFSItemID);
    }
    
    public Long getClearingCreditSubItemID() throws Throwable {
        return value_Long(ClearingCreditSubItemID);
    }
    
    public Long getClearingDebitSubItemID() throws Throwable {
        return value_Long(ClearingDebitSubItemID);
    }
    
    public Long getClearingSubItemCtgID() throws Throwable {
        return value_Long(ClearingSubItemCtgID);
    }
    
    public Long getEIMISubItemCtgID() throws Throwable {
        // The EIMI and EI getters come in pairs, one reading a SubItemCtgID column and one reading
        // a SubitemID column.
        return value_Long(EIMISubItemCtgID);
    }
    
    public Long getEIMISubitemID() throws Throwable {
        return value_Long(EIMISubitemID);
    }
    
    public Long getEISubItemCtgID() throws Throwable {
        return value_Long(EISubItemCtgID);
    }
    
    public Long getEISubitemID() throws Throwable {
        return value_Long(EISubitemID);
    }
    
    public Long getExpenseFSItemID() throws Throwable {
        // The FS item getters from here to getTransfersFSItemID read one column each and share no
        // state beyond the row they are bound to.
        return value_Long(ExpenseFSItemID);
    }
    
    public Long getExpenseItemMinIntFSItemID() throws Throwable {
        return value_Long(ExpenseItemMinIntFSItemID);
    }
    
    public Long getMinIntInANIFSItemID() throws Throwable {
        return value_Long(MinIntInANIFSItemID);
    }
    
    public Long getMinIntInANIOffsettiFSItemID() throws Throwable {
        // The method name keeps the column key's spelling, MinIntInANIOffsettiFSItemID.
        return value_Long(MinIntInANIOffsettiFSItemID);
    }
    
    public Long getOID() throws Throwable {
        // getOID is the value primaryID returns.
        return value_Long(OID);
    }
    
    public Long getOverallOffsettingFSItemID() throws Throwable {
        return value_Long(OverallOffsettingFSItemID);
    }
    
    public Long getTransfersFSItemID() throws Throwable {
        return value_Long(TransfersFSItemID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary ID is the OID column of the row this entity points at.
        return getOID();
    }
    
    public static EBC_SpeMisceSelectedItem_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a fresh loader on every call, so filter conditions are never shared between
        // queries.
        return new EBC_SpeMisceSelectedItem_Loader(context);
    }
}
