/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_StatusStore(EGS_StatusStore)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_StatusStore extends AbstractTableEntity {
    /**
     * Table name. It is assigned as tableKey by the data constructors and passed by the loader as
     * its table.
     */
    public static final String EGS_StatusStore = "EGS_StatusStore";
    protected EGS_StatusStore() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under oid. billEntity is left unassigned, so getBillEntity
     * returns the superclass field as it stands.
     */
    public EGS_StatusStore(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_StatusStore;
    }
    
    /**
     * Delegates to the four-argument constructor with a null context. tableKey is still set there,
     * so only the context differs.
     */
    public EGS_StatusStore(DataTable data, Long oid, int rowIndex) {
        this(null, data, oid, rowIndex);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null in place of a bill key constant.
        return null;
    }
    
    public static final String IsActive = "IsActive";
    public static final String OID = "OID";
    public static final String SystemStatusID = "SystemStatusID";
    public static final String TableName = "TableName";
    public static final String TableOID = "TableOID";
    public static final String UserStatusID = "UserStatusID";
    /**
     * Six keys, each mapped to a column of the same name. getColumnNameByKey returns null for
     * anything else.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsActive", IsActive);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SystemStatusID", SystemStatusID);
        key2ColumnNames.put("TableName", TableName);
        key2ColumnNames.put("TableOID", TableOID);
        key2ColumnNames.put("UserStatusID", UserStatusID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * IsActive is read as an int through value_Int, and the loader filters it with an int as well.
     */
    public int getIsActive() throws Throwable {
        return value_Int(IsActive);
    }
    
    /**
     * Setters write through valueByColumnName into the wrapped row and return this, so several
     * columns can be set in one chain, e.g.
     * setSystemStatusID(a).setUserStatusID(b).setIsActive(1).
     */
    public EGS_StatusStore setIsActive(int value) throws Throwable {
        valueByColumnName(IsActive, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getSystemStatusID() throws Throwable {
        return value_Long(SystemStatusID);
    }
    
    public EGS_StatusStore setSystemStatusID(Long value) throws Throwable {
        valueByColumnName(SystemStatusID, value);
        return this;
    }
    
    /**
     * TableName and TableOID have setters but no getters in this class; they can be written and
     * used as loader filters, but not read back through it.
     */
    public EGS_StatusStore setTableName(String value) throws Throwable {
        valueByColumnName(TableName, value);
        return this;
    }
    
    public EGS_StatusStore setTableOID(Long value) throws Throwable {
        valueByColumnName(TableOID, value);
        return this;
    }
    
    public Long getUserStatusID() throws Throwable {
        return value_Long(UserStatusID);
    }
    
    public EGS_StatusStore setUserStatusID(Long value) throws Throwable {
        valueByColumnName(UserStatusID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context. It accepts filters on IsActive, SystemStatusID,
     * TableName, TableOID and UserStatusID.
     */
    public static EGS_StatusStore_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_StatusStore_Loader(context);
    }
}
