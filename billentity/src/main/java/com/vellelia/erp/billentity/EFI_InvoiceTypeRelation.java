/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_InvoiceTypeRelation(EFI_InvoiceTypeRelation)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_InvoiceTypeRelation extends AbstractTableEntity {
    /**
     * Table name of this entity. The loader also passes it as the table to search.
     */
    public static final String EFI_InvoiceTypeRelation = "EFI_InvoiceTypeRelation";
    protected EFI_InvoiceTypeRelation() {
        super();
    }
    
    /**
     * Wraps one relation row. The table key is always this class's table name, and no owning bill
     * is set here.
     */
    public EFI_InvoiceTypeRelation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_InvoiceTypeRelation;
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
    
    /**
     * InvoiceTypeCode has a key but no getter in this class. It is used as a filter through
     * EFI_InvoiceTypeRelation_Loader.InvoiceTypeCode.
     */
    public static final String InvoiceTypeCode = "InvoiceTypeCode";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String OID = "OID";
    public static final String RegenInvoiceType = "RegenInvoiceType";
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("InvoiceTypeCode", InvoiceTypeCode);
        key2ColumnNames.put("InvoiceTypeID", InvoiceTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RegenInvoiceType", RegenInvoiceType);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID of the linked invoice type, returned as a raw Long. No EFI_InvoiceType is loaded here.
     */
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getRegenInvoiceType() throws Throwable {
        return value_String(RegenInvoiceType);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a fresh loader on each call. Conditions are added to it by chained calls, and it is
     * run with load or loadList.
     */
    public static EFI_InvoiceTypeRelation_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_InvoiceTypeRelation_Loader(context);
    }
}
