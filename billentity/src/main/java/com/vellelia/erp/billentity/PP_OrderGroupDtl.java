/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_OrderGroupDtl(PP_OrderGroupDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class PP_OrderGroupDtl extends AbstractTableEntity {
    /**
     * Table key that the context constructor stores in tableKey.
     */
    public static final String PP_OrderGroupDtl = "PP_OrderGroupDtl";
    /**
     * No-argument form leaves tableKey and row binding unset here.
     */
    protected PP_OrderGroupDtl() {
        super();
    }
    
    /**
     * Binds the wrapper to one row, given by OID and index, of the given data table and records
     * the table key. No owning bill is passed in.
     */
    public PP_OrderGroupDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = PP_OrderGroupDtl;
    }
    
    /**
     * Returns the inherited billEntity field as it stands; this class never sets it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Column keys; each maps to the same string in key2ColumnNames.
     */
    public static final String DocumentNumberFrom = "DocumentNumberFrom";
    public static final String DocumentNumberTo = "DocumentNumberTo";
    public static final String DynOrderFromID = "DynOrderFromID";
    public static final String DynOrderToID = "DynOrderToID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String SOID = "SOID";
    /**
     * Mutable static map shared by all instances, filled once when the class loads.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        // Each entry maps a key to an identical column name, so lookups return the key itself.
        key2ColumnNames.put("DocumentNumberFrom", DocumentNumberFrom);
        key2ColumnNames.put("DocumentNumberTo", DocumentNumberTo);
        key2ColumnNames.put("DynOrderFromID", DynOrderFromID);
        key2ColumnNames.put("DynOrderToID", DynOrderToID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * HashMap.get returns null for any key not put above, such as a misspelled column.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as String through the inherited row reader.
     */
    public String getDocumentNumberFrom() throws Throwable {
        return value_String(DocumentNumberFrom);
    }
    
    public String getDocumentNumberTo() throws Throwable {
        return value_String(DocumentNumberTo);
    }
    
    /**
     * Boxed Long, so the return type allows null.
     */
    public Long getDynOrderFromID() throws Throwable {
        return value_Long(DynOrderFromID);
    }
    
    public Long getDynOrderToID() throws Throwable {
        return value_Long(DynOrderToID);
    }
    
    /**
     * Read from the OID column of the bound row.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    /**
     * The primary key is the row's OID, read on each call rather than cached.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to the given context on every call.
     */
    public static PP_OrderGroupDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_OrderGroupDtl_Loader(context);
    }
}
