/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_ValuationDiffAccountDtl(EFI_ValuationDiffAccountDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationDiffAccountDtl extends AbstractTableEntity {
    /**
     * Table key assigned in the data constructor and used by the loader as its target table.
     */
    public static final String EFI_ValuationDiffAccountDtl = "EFI_ValuationDiffAccountDtl";
    protected EFI_ValuationDiffAccountDtl() {
        super();
    }
    
    /**
     * Wraps row rowIndex of the shared DataTable, identified by oid; tableKey is set after super
     * returns.
     */
    public EFI_ValuationDiffAccountDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_ValuationDiffAccountDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // This table reports no owning bill key.
        return null;
    }
    
    /**
     * Nine column keys follow; each constant's value equals its name, and each is registered in
     * key2ColumnNames below.
     */
    public static final String AccountID = "AccountID";
    public static final String BalanceSheetAdjustAccountID = "BalanceSheetAdjustAccountID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String RealizedGainAccountID = "RealizedGainAccountID";
    public static final String RealizedLossAccountID = "RealizedLossAccountID";
    /**
     * SOID, AccountID and CurrencyID have no getters in this class; they are the columns the
     * loader filters on.
     */
    public static final String SOID = "SOID";
    public static final String ValuationGainAccountID = "ValuationGainAccountID";
    public static final String ValuationLossAccountID = "ValuationLossAccountID";
    /**
     * Lookup behind getColumnNameByKey; HashMap.get gives null for a key that is not one of the
     * nine.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BalanceSheetAdjustAccountID", BalanceSheetAdjustAccountID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RealizedGainAccountID", RealizedGainAccountID);
        key2ColumnNames.put("RealizedLossAccountID", RealizedLossAccountID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ValuationGainAccountID", ValuationGainAccountID);
        key2ColumnNames.put("ValuationLossAccountID", ValuationLossAccountID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each account getter reads one Long column from this entity's row through value_Long; the
     * realized and valuation gain and loss getters below work the same way.
     */
    public Long getBalanceSheetAdjustAccountID() throws Throwable {
        return value_Long(BalanceSheetAdjustAccountID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRealizedGainAccountID() throws Throwable {
        return value_Long(RealizedGainAccountID);
    }
    
    public Long getRealizedLossAccountID() throws Throwable {
        return value_Long(RealizedLossAccountID);
    }
    
    public Long getValuationGainAccountID() throws Throwable {
        return value_Long(ValuationGainAccountID);
    }
    
    public Long getValuationLossAccountID() throws Throwable {
        return value_Long(ValuationLossAccountID);
    }
    
    /**
     * The primary ID is this row's OID value, not its SOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fresh query builder for this table; filter by AccountID, CurrencyID or SOID, then
     * call a load method.
     */
    public static EFI_ValuationDiffAccountDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_ValuationDiffAccountDtl_Loader(context);
    }
}
