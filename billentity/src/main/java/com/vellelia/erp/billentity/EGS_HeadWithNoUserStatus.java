/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_HeadWithNoUserStatus(EGS_HeadWithNoUserStatus)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_HeadWithNoUserStatus extends AbstractTableEntity {
    /**
     * Table key used by the standalone constructor and by EGS_HeadWithNoUserStatus_Loader.
     */
    public static final String EGS_HeadWithNoUserStatus = "EGS_HeadWithNoUserStatus";
    protected EGS_HeadWithNoUserStatus() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data using the OID read from that row. This constructor does not
     * assign billEntity.
     */
    public EGS_HeadWithNoUserStatus(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_HeadWithNoUserStatus;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * No bill key is given for this table, so this returns null.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String ERPUserStatusID = "ERPUserStatusID";
    public static final String HighestNo = "HighestNo";
    public static final String ItemNo = "ItemNo";
    public static final String LowestNo = "LowestNo";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String StatusParaFileID = "StatusParaFileID";
    public static final String TableName = "TableName";
    public static final String TableOID = "TableOID";
    /**
     * Nine column keys, each mapped to an identical column name. getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ERPUserStatusID", ERPUserStatusID);
        key2ColumnNames.put("HighestNo", HighestNo);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("LowestNo", LowestNo);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("StatusParaFileID", StatusParaFileID);
        key2ColumnNames.put("TableName", TableName);
        key2ColumnNames.put("TableOID", TableOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * HighestNo is read as a Long, so it may be null when the column holds no value.
     */
    public Long getHighestNo() throws Throwable {
        return value_Long(HighestNo);
    }
    
    /**
     * ItemNo is read as a String via value_String.
     */
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    /**
     * Writes ItemNo into the bound row and returns this entity, so setters chain, e.g.
     * setItemNo(n).setTableOID(id).
     */
    public EGS_HeadWithNoUserStatus setItemNo(String value) throws Throwable {
        valueByColumnName(ItemNo, value);
        return this;
    }
    
    /**
     * LowestNo is read as a Long, in the same way as HighestNo.
     */
    public Long getLowestNo() throws Throwable {
        return value_Long(LowestNo);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Writes StatusParaFileID into the bound row and returns this entity.
     */
    public EGS_HeadWithNoUserStatus setStatusParaFileID(Long value) throws Throwable {
        valueByColumnName(StatusParaFileID, value);
        return this;
    }
    
    /**
     * Writes TableName into the bound row and returns this entity.
     */
    public EGS_HeadWithNoUserStatus setTableName(String value) throws Throwable {
        valueByColumnName(TableName, value);
        return this;
    }
    
    /**
     * Writes TableOID into the bound row and returns this entity.
     */
    public EGS_HeadWithNoUserStatus setTableOID(Long value) throws Throwable {
        valueByColumnName(TableOID, value);
        return this;
    }
    
    /**
     * The row's OID is the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a new loader with no conditions yet.
     */
    public static EGS_HeadWithNoUserStatus_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_HeadWithNoUserStatus_Loader(context);
    }
}
