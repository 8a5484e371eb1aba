/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_OpenItem_FCryValuationDtl(EFI_OpenItem_FCryValuationDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenItem_FCryValuationDtl extends AbstractTableEntity {
    /**
     * Table key string that this class's only public constructor and its loader pass on.
     */
    public static final String EFI_OpenItem_FCryValuationDtl = "EFI_OpenItem_FCryValuationDtl";
    protected EFI_OpenItem_FCryValuationDtl() {
        super();
    }
    
    /**
     * The only public constructor. It never sets billEntity, so getBillEntity returns the
     * superclass field as it stands.
     */
    public EFI_OpenItem_FCryValuationDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_OpenItem_FCryValuationDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // The returned field is never assigned in this class.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null: this table reports no bill key of its own.
        return null;
    }
    
    /**
     * AccountID, CurrencyID and SOID are declared as keys and mapped, but have no getters here.
     * The loader uses them as filter columns.
     */
    public static final String AccountID = "AccountID";
    public static final String BalSheetAdjuctAccountID = "BalSheetAdjuctAccountID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OID = "OID";
    public static final String Realized_GainAccountID = "Realized_GainAccountID";
    public static final String Realized_LossAccountID = "Realized_LossAccountID";
    public static final String SOID = "SOID";
    public static final String Valuation_GainAccountID = "Valuation_GainAccountID";
    public static final String Valuation_LossAccountID = "Valuation_LossAccountID";
    /**
     * The static block registers nine keys, each mapped to an identical name. Lookup of any other
     * key yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountID", AccountID);
        key2ColumnNames.put("BalSheetAdjuctAccountID", BalSheetAdjuctAccountID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Realized_GainAccountID", Realized_GainAccountID);
        key2ColumnNames.put("Realized_LossAccountID", Realized_LossAccountID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Valuation_GainAccountID", Valuation_GainAccountID);
        key2ColumnNames.put("Valuation_LossAccountID", Valuation_LossAccountID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the balance sheet adjustment account column as a Long through value_Long.
     */
    public Long getBalSheetAdjuctAccountID() throws Throwable {
        return value_Long(BalSheetAdjuctAccountID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The realized gain and loss account getters read two separate columns, and each returns only
     * its own.
     */
    public Long getRealized_GainAccountID() throws Throwable {
        return value_Long(Realized_GainAccountID);
    }
    
    public Long getRealized_LossAccountID() throws Throwable {
        return value_Long(Realized_LossAccountID);
    }
    
    /**
     * The valuation gain and loss accounts are distinct columns from the realized pair above.
     */
    public Long getValuation_GainAccountID() throws Throwable {
        return value_Long(Valuation_GainAccountID);
    }
    
    public Long getValuation_LossAccountID() throws Throwable {
        return value_Long(Valuation_LossAccountID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context. Its AccountID, CurrencyID and SOID filters select
     * rows of this table.
     */
    public static EFI_OpenItem_FCryValuationDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_OpenItem_FCryValuationDtl_Loader(context);
    }
}
