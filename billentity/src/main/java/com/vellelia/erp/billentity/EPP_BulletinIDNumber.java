/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_BulletinIDNumber(EPP_BulletinIDNumber)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_BulletinIDNumber extends AbstractTableEntity {
    /**
     * Key of the table this entity reads, equal to the class name. The loader also passes it when
     * it queries.
     */
    public static final String EPP_BulletinIDNumber = "EPP_BulletinIDNumber";
    protected EPP_BulletinIDNumber() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable. The loader calls it with the OID it read from that row.
     */
    public EPP_BulletinIDNumber(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_BulletinIDNumber;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null because this table is not tied to any bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BulletinIDNumber = "BulletinIDNumber";
    public static final String OID = "OID";
    /**
     * Maps each key to the same column name. Unlisted keys resolve to null in getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BulletinIDNumber", BulletinIDNumber);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads the counter column as an int through value_Int.
     */
    public int getBulletinIDNumber() throws Throwable {
        return value_Int(BulletinIDNumber);
    }
    
    /**
     * Writes the column and returns this for chaining.
     */
    public EPP_BulletinIDNumber setBulletinIDNumber(int value) throws Throwable {
        valueByColumnName(BulletinIDNumber, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for queries on this table: each call returns a new loader bound to the context.
     */
    public static EPP_BulletinIDNumber_Loader loader(RichDocumentContext context) throws Throwable {
        return new EPP_BulletinIDNumber_Loader(context);
    }
}
