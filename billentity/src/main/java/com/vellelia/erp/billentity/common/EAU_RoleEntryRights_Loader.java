/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleEntryRights(EAU_RoleEntryRights)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleEntryRights_Loader extends AbstractTableLoader<EAU_RoleEntryRights_Loader> {

    /**
     * Protected, so callers get a loader through EAU_RoleEntryRights.loader(context). The table
     * key passed up is the one later used in the EntityContext lookups.
     */
    protected EAU_RoleEntryRights_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_RoleEntryRights.EAU_RoleEntryRights);
    }
    
    /**
     * Records an SOID condition through addMetaColumnValue and returns this, so conditions can be
     * chained before load or loadList is called.
     */
    public EAU_RoleEntryRights_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAU_RoleEntryRights.SOID, value);
        return this;
    }
    
    /**
     * Array overload of the SOID condition; it hands the whole array to the same
     * addMetaColumnValue call.
     */
    public EAU_RoleEntryRights_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_RoleEntryRights.SOID, value);
        return this;
    }
    
    @Override
    public EAU_RoleEntryRights load() throws Throwable {
        // Looks up data matching the conditions collected on this loader; a null table means no
        // match and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_RoleEntryRights.EAU_RoleEntryRights);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key; any further rows in rst
        // get no entity.
        return new EAU_RoleEntryRights(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_RoleEntryRights loadNotNull() throws Throwable {
        EAU_RoleEntryRights result = load();
        if (result == null) {
            // Reports the missing row through throwTableEntityNotNullError with the entity class
            // instead of handing null back to the caller.
            throwTableEntityNotNullError(EAU_RoleEntryRights.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_RoleEntryRights> loadList() throws Throwable {
        // Unlike load, this lookup also passes orderBys, so the list order follows the collected
        // orderings.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_RoleEntryRights.EAU_RoleEntryRights);
        // A null table and a table with zero rows both give length 0, and then null is returned
        // rather than an empty list; callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_RoleEntryRights> resultList = new ArrayList<EAU_RoleEntryRights>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same rst and differ only in rowIndex and oid; three rows give
            // entities at rowIndex 0, 1 and 2.
            EAU_RoleEntryRights tmp = new EAU_RoleEntryRights(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_RoleEntryRights> loadListNotNull() throws Throwable {
        List<EAU_RoleEntryRights> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_RoleEntryRights.class);
        }
        return result;
    }
    
}
