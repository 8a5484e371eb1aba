/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_InvoiceType(EFI_InvoiceType)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InvoiceType extends AbstractTableEntity {
    /**
     * Table name of this entity. It is used as the tableKey of loaded rows and as the table name
     * passed to EntityContext in load.
     */
    public static final String EFI_InvoiceType = "EFI_InvoiceType";
    /**
     * The JVM initializes this holder class, and so builds INSTANCE, only on the first call to
     * getInstance. This gives one shared instance without explicit locking.
     */
    private static class LazyHolder {
        private static final EFI_InvoiceType INSTANCE = new EFI_InvoiceType();
    }

    /**
     * Returns the single shared instance made by the no-argument constructor, which carries no row
     * data. EFI_InvoiceIdentification.getInvoiceType returns it when the stored type ID is 0.
     */
    public static EFI_InvoiceType getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EFI_InvoiceType() {
        super();
    }
    
    public EFI_InvoiceType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InvoiceType;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not tied to any bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String OID = "OID";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches the row whose primary key is primaryValue. If the data is null or has zero rows, the
     * not-found error helper is called before any entity is built. Otherwise the entity wraps row
     * 0 of the returned table.
     */
    public static EFI_InvoiceType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_InvoiceType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_InvoiceType.class, primaryValue);
        }
        return new EFI_InvoiceType(context, data, primaryValue, 0);
    }

}
