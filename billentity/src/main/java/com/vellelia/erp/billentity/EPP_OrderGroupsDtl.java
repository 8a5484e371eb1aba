/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_OrderGroupsDtl(EPP_OrderGroupsDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_OrderGroupsDtl extends AbstractTableEntity {
    /**
     * Table key, used as the tableKey by the only row constructor and handed to the loader's
     * superclass.
     */
    public static final String EPP_OrderGroupsDtl = "EPP_OrderGroupsDtl";
    protected EPP_OrderGroupsDtl() {
        super();
    }
    
    /**
     * The only public constructor. It fixes tableKey to the table constant and never sets
     * billEntity, so rows of this table are not tied to a parent bill here.
     */
    public EPP_OrderGroupsDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_OrderGroupsDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Range columns: the DocumentNumber pair is read as strings, while the OrderNo pair is read
     * and written as Long values.
     */
    public static final String DocumentNumber_From = "DocumentNumber_From";
    public static final String DocumentNumber_To = "DocumentNumber_To";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderNo_From = "OrderNo_From";
    public static final String OrderNo_FromItemKey = "OrderNo_FromItemKey";
    public static final String OrderNo_To = "OrderNo_To";
    public static final String SOID = "SOID";
    /**
     * Field key to column name lookup with identical keys and values; unknown keys give null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("DocumentNumber_From", DocumentNumber_From);
        key2ColumnNames.put("DocumentNumber_To", DocumentNumber_To);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("OrderNo_From", OrderNo_From);
        key2ColumnNames.put("OrderNo_FromItemKey", OrderNo_FromItemKey);
        key2ColumnNames.put("OrderNo_To", OrderNo_To);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getDocumentNumber_From() throws Throwable {
        return value_String(DocumentNumber_From);
    }
    
    public String getDocumentNumber_To() throws Throwable {
        return value_String(DocumentNumber_To);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is returned as a string through value_String.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public Long getOrderNo_From() throws Throwable {
        return value_Long(OrderNo_From);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setOrderNo_From and setOrderNo_To can
     * be chained on one row.
     */
    public EPP_OrderGroupsDtl setOrderNo_From(Long value) throws Throwable {
        valueByColumnName(OrderNo_From, value);
        return this;
    }
    
    /**
     * OrderNo_FromItemKey is a separate string column read alongside the OrderNo_From number.
     */
    public String getOrderNo_FromItemKey() throws Throwable {
        return value_String(OrderNo_FromItemKey);
    }
    
    public Long getOrderNo_To() throws Throwable {
        return value_Long(OrderNo_To);
    }
    
    public EPP_OrderGroupsDtl setOrderNo_To(Long value) throws Throwable {
        valueByColumnName(OrderNo_To, value);
        return this;
    }
    
    /**
     * The primary ID comes from the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on the given context for querying this table.
     */
    public static EPP_OrderGroupsDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_OrderGroupsDtl_Loader(context);
    }
}
