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
 * EAU_RoleOwnTCodeDtl(EAU_RoleOwnTCodeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleOwnTCodeDtl_Loader extends AbstractTableLoader<EAU_RoleOwnTCodeDtl_Loader> {

    /**
     * Reached through EAU_RoleOwnTCodeDtl.loader(context); the table key given to the superclass
     * selects which table the lookups read.
     */
    protected EAU_RoleOwnTCodeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_RoleOwnTCodeDtl.EAU_RoleOwnTCodeDtl);
    }
    
    /**
     * Adds a RoleID condition with addMetaColumnValue and returns this, so it can be chained
     * before a load call.
     */
    public EAU_RoleOwnTCodeDtl_Loader RoleID(Long value) throws Throwable {
        addMetaColumnValue(EAU_RoleOwnTCodeDtl.RoleID, value);
        return this;
    }
    
    /**
     * Array form of the RoleID condition, passed unchanged to addMetaColumnValue.
     */
    public EAU_RoleOwnTCodeDtl_Loader RoleID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_RoleOwnTCodeDtl.RoleID, value);
        return this;
    }
    
    @Override
    public EAU_RoleOwnTCodeDtl load() throws Throwable {
        // A null result from the lookup means no row met the conditions, and load then returns
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_RoleOwnTCodeDtl.EAU_RoleOwnTCodeDtl);
        if (rst == null) {
            return null;
        }
        // Wraps only the first row, with the OID taken by key; rows after index 0 are not returned
        // by load.
        return new EAU_RoleOwnTCodeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_RoleOwnTCodeDtl loadNotNull() throws Throwable {
        EAU_RoleOwnTCodeDtl result = load();
        if (result == null) {
            // Turns a missing row into an error via throwTableEntityNotNullError rather than
            // returning null to the caller.
            throwTableEntityNotNullError(EAU_RoleOwnTCodeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_RoleOwnTCodeDtl> loadList() throws Throwable {
        // orderBys is passed here, but not in load, so only list results follow the collected
        // ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_RoleOwnTCodeDtl.EAU_RoleOwnTCodeDtl);
        // Both a null table and an empty table give length 0, and the method then returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_RoleOwnTCodeDtl> resultList = new ArrayList<EAU_RoleOwnTCodeDtl>(length);
        // Looks up the OID column index once, outside the loop, for use on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity points at the same rst at its own rowIndex. For two rows the list holds
            // rowIndex 0 and 1.
            EAU_RoleOwnTCodeDtl tmp = new EAU_RoleOwnTCodeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_RoleOwnTCodeDtl> loadListNotNull() throws Throwable {
        List<EAU_RoleOwnTCodeDtl> result = loadList();
        if (result == null) {
            // Raises the list-specific error through throwTableEntityListNotNullError when
            // loadList found no rows.
            throwTableEntityListNotNullError(EAU_RoleOwnTCodeDtl.class);
        }
        return result;
    }
    
}
