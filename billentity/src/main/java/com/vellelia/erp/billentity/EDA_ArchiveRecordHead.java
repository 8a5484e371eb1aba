/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDA_ArchiveRecordHead(EDA_ArchiveRecordHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveRecordHead extends AbstractTableEntity {
    /**
     * Table key assigned as tableKey and used by load as the table name for EntityContext.
     */
    public static final String EDA_ArchiveRecordHead = "EDA_ArchiveRecordHead";
    protected EDA_ArchiveRecordHead() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data with oid as its identity. tableKey is fixed to this table, and
     * billEntity is not assigned here.
     */
    public EDA_ArchiveRecordHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_ArchiveRecordHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so no bill key is reported for this table.
        return null;
    }
    
    public static final String ArchiveObjectID = "ArchiveObjectID";
    public static final String ArchiveStatus = "ArchiveStatus";
    public static final String EndTime = "EndTime";
    public static final String OID = "OID";
    /**
     * The key-to-column map is an identity mapping over four names; getColumnNameByKey returns
     * null for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ArchiveObjectID", ArchiveObjectID);
        key2ColumnNames.put("ArchiveStatus", ArchiveStatus);
        key2ColumnNames.put("EndTime", EndTime);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ArchiveObjectID is read as a Long through value_Long, so it can be compared with an
     * EDA_ArchiveObject's OID.
     */
    public Long getArchiveObjectID() throws Throwable {
        return value_Long(ArchiveObjectID);
    }
    
    /**
     * Both setters write the current row through valueByColumnName and return this, allowing
     * setArchiveStatus(s).setEndTime(t). EndTime takes a java.sql.Timestamp.
     */
    public EDA_ArchiveRecordHead setArchiveStatus(int value) throws Throwable {
        valueByColumnName(ArchiveStatus, value);
        return this;
    }
    
    public EDA_ArchiveRecordHead setEndTime(Timestamp value) throws Throwable {
        valueByColumnName(EndTime, value);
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
     * Fetches this table by primary value. Null or zero rows go to throwTableEntityNotNullError;
     * otherwise row 0 is wrapped with primaryValue as oid. For example, primaryValue 42 with one
     * row gives an entity on row 0 with oid 42.
     */
    public static EDA_ArchiveRecordHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EDA_ArchiveRecordHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EDA_ArchiveRecordHead.class, primaryValue);
        }
        return new EDA_ArchiveRecordHead(context, data, primaryValue, 0);
    }

}
