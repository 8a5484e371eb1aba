/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleEntryRights(EAU_RoleEntryRights)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleEntryRights extends AbstractTableEntity {
    /**
     * Table key string: the four-argument constructor stores it as tableKey, and
     * EAU_RoleEntryRights_Loader passes it to its superclass and to the EntityContext lookups.
     */
    public static final String EAU_RoleEntryRights = "EAU_RoleEntryRights";
    protected EAU_RoleEntryRights() {
        super();
    }
    
    /**
     * Wraps row rowIndex of data under the given oid. billEntity is not assigned here, so
     * getBillEntity returns whatever the inherited field already holds.
     */
    public EAU_RoleEntryRights(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_RoleEntryRights;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Returns null, so this table names no bill key, unlike EGS_ExtensionTechnology, which
        // returns the ExtensionTechnology key.
        return null;
    }
    
    public static final String EntryKey = "EntryKey";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    /**
     * Every key maps to an identical column name. getColumnNameByKey returns null for any key not
     * put in the static block below.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("EntryKey", EntryKey);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getEntryKey() throws Throwable {
        return value_String(EntryKey);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The primary ID is the OID column value, read through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EAU_RoleEntryRights_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_RoleEntryRights_Loader(context);
    }
}
