/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EAU_RoleAuthorityFieldValueDtl(EAU_RoleAuthorityFieldValueDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_RoleAuthorityFieldValueDtl_Loader extends AbstractTableLoader<EAU_RoleAuthorityFieldValueDtl_Loader> {

    /**
     * Protected, so the loader is reached through EAU_RoleAuthorityFieldValueDtl.loader(context).
     * The table key given to super is the table load and loadList query.
     */
    protected EAU_RoleAuthorityFieldValueDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl);
    }
    
    /**
     * Records AuthorityFieldID as a filter value through addMetaColumnValue and returns this so
     * filters chain, e.g. loader(ctx).POID(p).AuthorityFieldID(f).loadList().
     */
    public EAU_RoleAuthorityFieldValueDtl_Loader AuthorityFieldID(Long value) throws Throwable {
        addMetaColumnValue(EAU_RoleAuthorityFieldValueDtl.AuthorityFieldID, value);
        return this;
    }
    
    public EAU_RoleAuthorityFieldValueDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EAU_RoleAuthorityFieldValueDtl.POID, value);
        return this;
    }
    
    public EAU_RoleAuthorityFieldValueDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAU_RoleAuthorityFieldValueDtl.SOID, value);
        return this;
    }
    
    /**
     * Array overload of SOID. The whole array goes to addMetaColumnValue under the same SOID
     * column as the single-Long form above.
     */
    public EAU_RoleAuthorityFieldValueDtl_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_RoleAuthorityFieldValueDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when findTableEntityData finds nothing. Otherwise it wraps only row 0, reading
     * its OID by the system OID key, so any further matching rows are ignored.
     */
    @Override
    public EAU_RoleAuthorityFieldValueDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl);
        if (rst == null) {
            return null;
        }
        return new EAU_RoleAuthorityFieldValueDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Non-null form of load: a null result is passed to throwTableEntityNotNullError together with
     * this entity class.
     */
    @Override
    public EAU_RoleAuthorityFieldValueDtl loadNotNull() throws Throwable {
        EAU_RoleAuthorityFieldValueDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_RoleAuthorityFieldValueDtl.class);
        }
        return result;
    }
    
    /**
     * Unlike getTableEntities, this returns null rather than an empty list when nothing matches,
     * so callers must check for null or use loadListNotNull. The loader's orderBys go to the
     * query.
     */
    @Override
    public List<EAU_RoleAuthorityFieldValueDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_RoleAuthorityFieldValueDtl.EAU_RoleAuthorityFieldValueDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_RoleAuthorityFieldValueDtl> resultList = new ArrayList<EAU_RoleAuthorityFieldValueDtl>(length);
        // The OID column index is found once before the loop. With three rows the entities get
        // rowIndex 0, 1 and 2, and all share the same DataTable rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_RoleAuthorityFieldValueDtl tmp = new EAU_RoleAuthorityFieldValueDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList; a null list is passed to throwTableEntityListNotNullError with this entity
     * class.
     */
    @Override
    public List<EAU_RoleAuthorityFieldValueDtl> loadListNotNull() throws Throwable {
        List<EAU_RoleAuthorityFieldValueDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_RoleAuthorityFieldValueDtl.class);
        }
        return result;
    }
    
}
