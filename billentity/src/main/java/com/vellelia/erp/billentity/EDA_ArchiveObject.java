/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EDA_ArchiveObject(EDA_ArchiveObject)数据库表<br>
 * 
 * @author 示例团队
 */
public class EDA_ArchiveObject extends AbstractTableEntity {
    /**
     * Table key used as this entity's tableKey and as the table name that load and
     * EDA_ArchiveObject_Loader pass to EntityContext lookups.
     */
    public static final String EDA_ArchiveObject = "EDA_ArchiveObject";
    protected EDA_ArchiveObject() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data, with oid as the entity's identity. tableKey is fixed to this
     * table. This constructor does not assign billEntity, so getBillEntity returns whatever the
     * superclass holds.
     */
    public EDA_ArchiveObject(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EDA_ArchiveObject;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table reports no bill key, unlike the detail tables that name a
        // bill constant here.
        return null;
    }
    
    public static final String Code = "Code";
    public static final String CommitSize = "CommitSize";
    public static final String DSN = "DSN";
    public static final String DataObjectKey = "DataObjectKey";
    public static final String OID = "OID";
    /**
     * Every key maps to the identical column-name string, so getColumnNameByKey and the loader's
     * orderBy pass keys through unchanged. A key not put here gets null back from HashMap.get.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("CommitSize", CommitSize);
        key2ColumnNames.put("DSN", DSN);
        key2ColumnNames.put("DataObjectKey", DataObjectKey);
        key2ColumnNames.put("OID", OID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * CommitSize is read through value_Int into a primitive int, unlike the other getters, which
     * return String or Long.
     */
    public int getCommitSize() throws Throwable {
        return value_Int(CommitSize);
    }
    
    public String getDSN() throws Throwable {
        return value_String(DSN);
    }
    
    public String getDataObjectKey() throws Throwable {
        return value_String(DataObjectKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EDA_ArchiveObject_Loader loader(RichDocumentContext context) throws Throwable {
        return new EDA_ArchiveObject_Loader(context);
    }
    
    /**
     * Looks up this table by primary value. A null or zero-row result goes to
     * throwTableEntityNotNullError. Otherwise row 0 is wrapped, and primaryValue itself, not the
     * row's OID column, becomes the entity's oid. For example, primaryValue 1001 with one returned
     * row gives an entity on row 0 with oid 1001.
     */
    public static EDA_ArchiveObject load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EDA_ArchiveObject, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EDA_ArchiveObject.class, primaryValue);
        }
        return new EDA_ArchiveObject(context, data, primaryValue, 0);
    }

}
