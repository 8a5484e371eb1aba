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
 * SYS_Role(SYS_Role)数据库表<br>
 * 
 * @author 示例团队
 */
public class SYS_Role extends AbstractTableEntity {
    /**
     * Table key used as tableKey for each instance and as the lookup key in load(context,
     * primaryValue).
     */
    public static final String SYS_Role = "SYS_Role";
    /**
     * No-argument constructor leaves data, row and tableKey unset; instances that read values come
     * from the four-argument constructor.
     */
    protected SYS_Role() {
        super();
    }
    
    /**
     * Binds the entity to one row of a DataTable that may be shared with other entities; tableKey
     * is set after the super call.
     */
    public SYS_Role(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = SYS_Role;
    }
    
    /**
     * Returns the inherited billEntity field as it stands; the constructors here never assign it.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so no bill key is supplied for this table's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String Code = "Code";
    public static final String EntryRights = "EntryRights";
    public static final String IsAdmin = "IsAdmin";
    public static final String OID = "OID";
    public static final String ParentID = "ParentID";
    public static final String ParentRoleID = "ParentRoleID";
    public static final String UseCode = "UseCode";
    /**
     * Maps each key to its column name. Every entry maps a name to itself, for example IsAdmin to
     * IsAdmin.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("EntryRights", EntryRights);
        key2ColumnNames.put("IsAdmin", IsAdmin);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParentID", ParentID);
        key2ColumnNames.put("ParentRoleID", ParentRoleID);
        key2ColumnNames.put("UseCode", UseCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public String getEntryRights() throws Throwable {
        return value_String(EntryRights);
    }
    
    /**
     * IsAdmin is read as an int through value_Int, not as a boolean.
     */
    public int getIsAdmin() throws Throwable {
        return value_Int(IsAdmin);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getParentID() throws Throwable {
        return value_Long(ParentID);
    }
    
    public Long getParentRoleID() throws Throwable {
        return value_Long(ParentRoleID);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a fresh loader for each call, so conditions added on one loader never leak into
     * another.
     */
    public static SYS_Role_Loader loader(RichDocumentContext context) throws Throwable {
        return new SYS_Role_Loader(context);
    }
    
    public static SYS_Role load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Looks up directly by primary value. A null table and a zero-row table are both sent to
        // throwTableEntityNotNullError with that value.
        DataTable data = EntityContext.findTableEntityData(context, SYS_Role, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(SYS_Role.class, primaryValue);
        }
        // Wraps row 0 and uses primaryValue itself as the OID, instead of reading it back from the
        // row as the loaders do.
        return new SYS_Role(context, data, primaryValue, 0);
    }

}
