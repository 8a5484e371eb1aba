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
 * EPS_ProjectProfile(EPS_ProjectProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectProfile extends AbstractTableEntity {
    public static final String EPS_ProjectProfile = "EPS_ProjectProfile";
    /**
     * Holder idiom: INSTANCE is created when LazyHolder is first touched by getInstance, and JVM
     * class initialisation runs that creation once.
     */
    private static class LazyHolder {
        /**
         * Built with the no-argument constructor, so this shared instance carries no context,
         * table or row.
         */
        private static final EPS_ProjectProfile INSTANCE = new EPS_ProjectProfile();
    }

    public static EPS_ProjectProfile getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected EPS_ProjectProfile() {
        super();
    }
    
    /**
     * Row constructor that fixes tableKey to EPS_ProjectProfile. No bill entity is assigned.
     */
    public EPS_ProjectProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPS_ProjectProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String IsOnlyOneRoot = "IsOnlyOneRoot";
    public static final String OID = "OID";
    public static final String ProjectDefinitionStatusProfile = "ProjectDefinitionStatusProfile";
    /**
     * Three keys, each mapping to the identical column name. Any other key resolves to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("IsOnlyOneRoot", IsOnlyOneRoot);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ProjectDefinitionStatusProfile", ProjectDefinitionStatusProfile);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public int getIsOnlyOneRoot() throws Throwable {
        return value_Int(IsOnlyOneRoot);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getProjectDefinitionStatusProfile() throws Throwable {
        return value_Long(ProjectDefinitionStatusProfile);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    
    /**
     * Fetches data for the given primary value. If the result is null or has zero rows, it calls
     * the base loader's not-null error, which carries the class and the key. Otherwise it wraps
     * row 0.
     */
    public static EPS_ProjectProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPS_ProjectProfile, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPS_ProjectProfile.class, primaryValue);
        }
        // The entity's OID is primaryValue as passed in, not a value read back from the row.
        return new EPS_ProjectProfile(context, data, primaryValue, 0);
    }

}
