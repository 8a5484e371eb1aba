/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_FormOptProgress(EGS_FormOptProgress)数据库表<br>
 * 
 * @author 示例团队
 */
public class EGS_FormOptProgress extends AbstractTableEntity {
    /**
     * Table key that the row constructor assigns and that the loader is built around.
     */
    public static final String EGS_FormOptProgress = "EGS_FormOptProgress";
    protected EGS_FormOptProgress() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data, keyed by oid; no owning bill entity is assigned
     * here.
     */
    public EGS_FormOptProgress(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EGS_FormOptProgress;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no owning bill key.
        return null;
    }
    
    public static final String ActiveFormKey = "ActiveFormKey";
    public static final String DBTableName = "DBTableName";
    public static final String FieldKey = "FieldKey";
    public static final String OID = "OID";
    public static final String OptKey = "OptKey";
    public static final String ProgressID = "ProgressID";
    /**
     * Six column keys map to identical names; getColumnNameByKey returns null for anything else,
     * OptKey included if it is misspelled.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActiveFormKey", ActiveFormKey);
        key2ColumnNames.put("DBTableName", DBTableName);
        key2ColumnNames.put("FieldKey", FieldKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OptKey", OptKey);
        key2ColumnNames.put("ProgressID", ProgressID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getActiveFormKey() throws Throwable {
        // ActiveFormKey, DBTableName and FieldKey are each read as strings through value_String.
        return value_String(ActiveFormKey);
    }
    
    public String getDBTableName() throws Throwable {
        return value_String(DBTableName);
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProgressID() throws Throwable {
        // ProgressID is read as a Long id through value_Long.
        return value_Long(ProgressID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The primary identity is the OID column value.
        return getOID();
    }
    
    /**
     * Returns a new loader for this table, since the loader's constructor is protected; add
     * conditions to it, then load.
     */
    public static EGS_FormOptProgress_Loader loader(RichDocumentContext context) throws Throwable {
        return new EGS_FormOptProgress_Loader(context);
    }
}
