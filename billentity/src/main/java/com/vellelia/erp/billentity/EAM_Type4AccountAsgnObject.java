/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAM_Type4AccountAsgnObject(EAM_Type4AccountAsgnObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_Type4AccountAsgnObject extends AbstractTableEntity {
    /**
     * Table key; the constructor stores it as tableKey, and the loader queries with it.
     */
    public static final String EAM_Type4AccountAsgnObject = "EAM_Type4AccountAsgnObject";
    /**
     * No-argument constructor with no context, data or row.
     */
    protected EAM_Type4AccountAsgnObject() {
        super();
    }
    
    /**
     * The only constructor that takes data. It sets no bill entity, so these rows are read on
     * their own through EAM_Type4AccountAsgnObject_Loader.
     */
    public EAM_Type4AccountAsgnObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_Type4AccountAsgnObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the billEntity field, which no constructor here assigns.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is tied to this table.
        return null;
    }
    
    /**
     * Column keys. AccountAssignment and AccountAssignmentTypeInAA have no getter here and serve
     * as the loader's int columns.
     */
    public static final String AccountAsgnObject = "AccountAsgnObject";
    public static final String AccountAssignment = "AccountAssignment";
    public static final String AccountAssignmentTypeInAA = "AccountAssignmentTypeInAA";
    public static final String IsTotalTransactionType = "IsTotalTransactionType";
    public static final String OID = "OID";
    public static final String TransactionTypeID = "TransactionTypeID";
    /**
     * Six keys, each mapped to an identical string; any other key gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAsgnObject", AccountAsgnObject);
        key2ColumnNames.put("AccountAssignment", AccountAssignment);
        key2ColumnNames.put("AccountAssignmentTypeInAA", AccountAssignmentTypeInAA);
        key2ColumnNames.put("IsTotalTransactionType", IsTotalTransactionType);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("TransactionTypeID", TransactionTypeID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Read as a String, unlike the int-valued AccountAssignment columns the loader works with.
     */
    public String getAccountAsgnObject() throws Throwable {
        return value_String(AccountAsgnObject);
    }
    
    /**
     * Read as a primitive int through value_Int.
     */
    public int getIsTotalTransactionType() throws Throwable {
        return value_Int(IsTotalTransactionType);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Read as a Long through value_Long, like the other ID columns.
     */
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // OID is the primary ID.
        return getOID();
    }
    
    public static EAM_Type4AccountAsgnObject_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new loader on each call, so values set by one caller never leak to another.
        return new EAM_Type4AccountAsgnObject_Loader(context);
    }
}
