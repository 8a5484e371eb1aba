/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_HeadUserStatus(EGS_HeadUserStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_HeadUserStatus extends AbstractTableEntity {
    /**
     * Table key stored by the constructor and passed by EGS_HeadUserStatus_Loader to
     * EntityContext.
     */
    public static final String EGS_HeadUserStatus = "EGS_HeadUserStatus";
    protected EGS_HeadUserStatus() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with that row's OID. billEntity is not assigned here.
     */
    public EGS_HeadUserStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_HeadUserStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is defined for this table, so this returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ERPUserStatusID = "ERPUserStatusID";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StatusParaFileID = "StatusParaFileID";
    public static final String TableName = "TableName";
    /**
     * Each column key maps to an identical name. A key not listed gives null from
     * getColumnNameByKey.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPUserStatusID", ERPUserStatusID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StatusParaFileID", StatusParaFileID);
        key2ColumnNames.put("TableName", TableName);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes StatusParaFileID into the bound row by column name and returns this entity, so
     * setters chain, e.g. setStatusParaFileID(id).setTableName(name).
     */
    public EGS_HeadUserStatus setStatusParaFileID(Long value) throws Throwable {
        valueByColumnName(StatusParaFileID, value);
        return this;
    }
    
    /**
     * Writes TableName into the bound row and returns this entity for chaining.
     */
    public EGS_HeadUserStatus setTableName(String value) throws Throwable {
        valueByColumnName(TableName, value);
        return this;
    }
    
    /**
     * The OID column is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call; its conditions start empty.
     */
    public static EGS_HeadUserStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_HeadUserStatus_Loader(context);
    }
}
