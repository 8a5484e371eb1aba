/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_VoucherTypeTransVariant(EFI_VoucherTypeTransVariant)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherTypeTransVariant extends AbstractTableEntity {
    /**
     * Table key used as tableKey by the constructor and passed by
     * EFI_VoucherTypeTransVariant_Loader to its super constructor.
     */
    public static final String EFI_VoucherTypeTransVariant = "EFI_VoucherTypeTransVariant";
    protected EFI_VoucherTypeTransVariant() {
        super();
    }
    
    /**
     * The only row-binding constructor here. It takes no owning bill, so no billEntity is assigned
     * in this class, and tableKey is fixed to this table.
     */
    public EFI_VoucherTypeTransVariant(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_VoucherTypeTransVariant;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String BusinessTransactionVariantID = "BusinessTransactionVariantID";
    public static final String OID = "OID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Identity map from field key to column name, read by getColumnNameByKey. Unknown keys come
     * back as null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("BusinessTransactionVariantID", BusinessTransactionVariantID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("VoucherTypeID", VoucherTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the BusinessTransactionID column of the bound row as a Long; the variant getter below
     * works the same way on its own column.
     */
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public Long getBusinessTransactionVariantID() throws Throwable {
        return value_Long(BusinessTransactionVariantID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a fresh loader for this table. Its constructor is protected, so this is how callers
     * outside the package begin a query.
     */
    public static EFI_VoucherTypeTransVariant_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_VoucherTypeTransVariant_Loader(context);
    }
}
