/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BankSelectRankingOrder(EFI_BankSelectRankingOrder)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankSelectRankingOrder extends AbstractTableEntity {
    /**
     * Table key assigned by the data constructor and passed by EFI_BankSelectRankingOrder_Loader
     * to its base class.
     */
    public static final String EFI_BankSelectRankingOrder = "EFI_BankSelectRankingOrder";
    protected EFI_BankSelectRankingOrder() {
        super();
    }
    
    /**
     * Wraps row rowIndex of a possibly shared DataTable. tableKey is assigned after the base
     * constructor returns.
     */
    public EFI_BankSelectRankingOrder(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankSelectRankingOrder;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * PaymentMethodID and PaymentMethodsID are distinct keys, each with its own loader condition,
     * so the two must not be swapped.
     */
    public static final String CurrencyID = "CurrencyID";
    public static final String HouseBankID = "HouseBankID";
    public static final String OID = "OID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String PaymentMethodsID = "PaymentMethodsID";
    public static final String RankOrder = "RankOrder";
    public static final String SOID = "SOID";
    /**
     * Besides getColumnNameByKey, the loader's orderBy reads this map directly, so only keys put
     * here, such as RankOrder, resolve to a sort column.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("HouseBankID", HouseBankID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PaymentMethodID", PaymentMethodID);
        key2ColumnNames.put("PaymentMethodsID", PaymentMethodsID);
        key2ColumnNames.put("RankOrder", RankOrder);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Returns a boxed Long that may be null, so check it before unboxing.
     */
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Identity is getOID(), read through the OID key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader per call, so conditions and ordering never leak between queries.
     */
    public static EFI_BankSelectRankingOrder_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankSelectRankingOrder_Loader(context);
    }
}
