/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleAuthorityProfile(EAU_RoleAuthorityProfile)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleAuthorityProfile extends AbstractTableEntity {
    /**
     * Table key constant. The four-argument constructor stores it as tableKey, and the loader
     * binds to it.
     */
    public static final String EAU_RoleAuthorityProfile = "EAU_RoleAuthorityProfile";
    /**
     * Protected no-argument constructor. It assigns neither billEntity nor tableKey.
     */
    protected EAU_RoleAuthorityProfile() {
        super();
    }
    
    /**
     * Used by getTableEntitie for rows inside a parent bill's document. The caller's tableKey is
     * kept as given, and billEntity is set to the parent.
     */
    public EAU_RoleAuthorityProfile(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by the loader. billEntity stays unassigned, so getBillEntity gives the superclass's
     * value for such entities.
     */
    public EAU_RoleAuthorityProfile(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAU_RoleAuthorityProfile;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // The bill key reported for this table is the RoleAuthorityProfileRelation constant.
        return RoleAuthorityProfileRelation.RoleAuthorityProfileRelation;
    }
    
    public static final String AuthorityProfileID = "AuthorityProfileID";
    public static final String OID = "OID";
    public static final String RoleID = "RoleID";
    /**
     * Each key maps to an identical column name. getColumnNameByKey("RoleID") gives "RoleID", and
     * an unknown key gives null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AuthorityProfileID", AuthorityProfileID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("RoleID", RoleID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getAuthorityProfileID() throws Throwable {
        return value_Long(AuthorityProfileID);
    }
    
    /**
     * Writes the column through valueByColumnName and returns this, allowing chains such as
     * p.setRoleID(r).setAuthorityProfileID(a).
     */
    public EAU_RoleAuthorityProfile setAuthorityProfileID(Long value) throws Throwable {
        valueByColumnName(AuthorityProfileID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getRoleID() throws Throwable {
        return value_Long(RoleID);
    }
    
    public EAU_RoleAuthorityProfile setRoleID(Long value) throws Throwable {
        valueByColumnName(RoleID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The OID column value is the primary identity.
        return getOID();
    }
    
    /**
     * Static entry point to the loader, whose constructor is protected.
     */
    public static EAU_RoleAuthorityProfile_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAU_RoleAuthorityProfile_Loader(context);
    }
    /**
     * When the parent's document holds a table under tableKey, the result is an EntityArrayList
     * over it, built with clz and map. Otherwise it is a list from EntityUtil.newSmallArrayList.
     */
    public static List<EAU_RoleAuthorityProfile> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAU_RoleAuthorityProfile> clz, final Map<Long, EAU_RoleAuthorityProfile> map) throws Throwable {
        List<EAU_RoleAuthorityProfile> result = null;

        // parent.document must be non-null for this lookup to run.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAU_RoleAuthorityProfile>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. The result is null if the table is absent or empty, or if no row
     * carries that OID.
     */
    public static EAU_RoleAuthorityProfile getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAU_RoleAuthorityProfile result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // A null or empty position array from fastFilter ends the method with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching position is wrapped. With matches {2, 9}, row 2 is used.
            result = new EAU_RoleAuthorityProfile(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
