/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_PaymentOrderHead(EFI_PaymentOrderHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentOrderHead extends AbstractTableEntity {
    /**
     * Table key; the row constructor stores it as tableKey and the loader passes it to its base
     * class.
     */
    public static final String EFI_PaymentOrderHead = "EFI_PaymentOrderHead";
    protected EFI_PaymentOrderHead() {
        super();
    }
    
    /**
     * Binds the entity to one row of the given DataTable and tags it with this table's key; it
     * does not assign billEntity, so getBillEntity returns whatever the base class holds.
     */
    public EFI_PaymentOrderHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentOrderHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is reported for this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BusinessStatus = "BusinessStatus";
    public static final String CommercialDraftSOID = "CommercialDraftSOID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FirstLocalCurrencyID = "FirstLocalCurrencyID";
    public static final String OID = "OID";
    /**
     * Maps each key to a column name of the same text; keys not put here resolve to null in
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessStatus", BusinessStatus);
        key2ColumnNames.put("CommercialDraftSOID", CommercialDraftSOID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FirstLocalCurrencyID", FirstLocalCurrencyID);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for condition-based queries: it returns a new loader on every call, so each
     * query starts from a fresh loader.
     */
    public static EFI_PaymentOrderHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentOrderHead_Loader(context);
    }
}
