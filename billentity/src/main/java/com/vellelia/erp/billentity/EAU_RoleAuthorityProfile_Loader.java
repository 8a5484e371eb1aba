/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleAuthorityProfile(EAU_RoleAuthorityProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleAuthorityProfile_Loader extends AbstractTableLoader<EAU_RoleAuthorityProfile_Loader> {

    /**
     * Protected constructor reached through EAU_RoleAuthorityProfile.loader. It binds the loader
     * to that table key.
     */
    protected EAU_RoleAuthorityProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile);
    }
    
    /**
     * Records a RoleID value on this loader and returns it for chaining, e.g.
     * EAU_RoleAuthorityProfile.loader(ctx).RoleID(r).loadList(). Filters must precede the load
     * call.
     */
    public EAU_RoleAuthorityProfile_Loader RoleID(Long value) throws Throwable {
        addMetaColumnValue(EAU_RoleAuthorityProfile.RoleID, value);
        return this;
    }
    
    /**
     * Array overload: the entire array is recorded under RoleID.
     */
    public EAU_RoleAuthorityProfile_Loader RoleID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_RoleAuthorityProfile.RoleID, value);
        return this;
    }
    
    @Override
    public EAU_RoleAuthorityProfile load() throws Throwable {
        // The loader passes itself, so recorded RoleID values travel with the lookup. No ordering
        // is passed.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile);
        if (rst == null) {
            return null;
        }
        // Only row 0 is turned into an entity, with its OID read by column key.
        return new EAU_RoleAuthorityProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_RoleAuthorityProfile loadNotNull() throws Throwable {
        // A null from load is routed to the inherited not-null error helper along with the entity
        // class.
        EAU_RoleAuthorityProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_RoleAuthorityProfile.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_RoleAuthorityProfile> loadList() throws Throwable {
        // orderBys decides the row order, and therefore the order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_RoleAuthorityProfile.EAU_RoleAuthorityProfile);
        // A null table and an empty table both produce null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_RoleAuthorityProfile> resultList = new ArrayList<EAU_RoleAuthorityProfile>(length);
        // The OID column position is resolved once. Each row then becomes an entity over the
        // shared rst at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_RoleAuthorityProfile tmp = new EAU_RoleAuthorityProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_RoleAuthorityProfile> loadListNotNull() throws Throwable {
        // Null only arises from loadList's no-rows case.
        List<EAU_RoleAuthorityProfile> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_RoleAuthorityProfile.class);
        }
        return result;
    }
    
}
