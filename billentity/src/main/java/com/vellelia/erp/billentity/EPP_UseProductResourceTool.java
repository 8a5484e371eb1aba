/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_UseProductResourceTool(EPP_UseProductResourceTool)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_UseProductResourceTool extends AbstractTableEntity {
    /**
     * Table key assigned as tableKey by the only data-bound constructor.
     */
    public static final String EPP_UseProductResourceTool = "EPP_UseProductResourceTool";
    protected EPP_UseProductResourceTool() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data under this table's own key. billEntity is never set
     * in this class.
     */
    public EPP_UseProductResourceTool(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_UseProductResourceTool;
    }
    
    /**
     * Static factory that simply calls the four-argument constructor with the same arguments,
     * giving callers a named way to wrap a row.
     */
    public static EPP_UseProductResourceTool parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_UseProductResourceTool(context, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table names no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String OID = "OID";
    public static final String ShowDetail_NODB = "ShowDetail_NODB";
    /**
     * Lists the two keys that getColumnNameByKey resolves, each mapped to an identical column
     * name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ShowDetail_NODB", ShowDetail_NODB);
    }

    /**
     * HashMap.get returns null for any key besides OID and ShowDetail_NODB.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes value into the ShowDetail_NODB column through valueByColumnName and returns this
     * entity so that several setters can be chained.
     */
    public EPP_UseProductResourceTool setShowDetail_NODB(String value) throws Throwable {
        valueByColumnName(ShowDetail_NODB, value);
        return this;
    }
    
    /**
     * The primary key is the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
}
