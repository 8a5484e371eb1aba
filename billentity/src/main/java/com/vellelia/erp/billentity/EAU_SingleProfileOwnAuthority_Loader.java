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
 * EAU_SingleProfileOwnAuthority(EAU_SingleProfileOwnAuthority)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAU_SingleProfileOwnAuthority_Loader extends AbstractTableLoader<EAU_SingleProfileOwnAuthority_Loader> {

    /**
     * Protected constructor, reached through EAU_SingleProfileOwnAuthority.loader. It binds this
     * loader to that table key.
     */
    protected EAU_SingleProfileOwnAuthority_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority);
    }
    
    /**
     * Records an AuthorityInstance value on this loader and returns it for chaining. Filters must
     * be added before load or loadList, since those methods read them from this instance.
     */
    public EAU_SingleProfileOwnAuthority_Loader AuthorityInstance(String value) throws Throwable {
        addMetaColumnValue(EAU_SingleProfileOwnAuthority.AuthorityInstance, value);
        return this;
    }
    
    /**
     * Same pattern for AuthorityObjectID. Example:
     * EAU_SingleProfileOwnAuthority.loader(ctx).AuthorityObjectID(o).AuthorityInstance(s).load().
     */
    public EAU_SingleProfileOwnAuthority_Loader AuthorityObjectID(Long value) throws Throwable {
        addMetaColumnValue(EAU_SingleProfileOwnAuthority.AuthorityObjectID, value);
        return this;
    }
    
    public EAU_SingleProfileOwnAuthority_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAU_SingleProfileOwnAuthority.SOID, value);
        return this;
    }
    
    /**
     * Array overload: the whole array is recorded under SOID in one call.
     */
    public EAU_SingleProfileOwnAuthority_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EAU_SingleProfileOwnAuthority.SOID, value);
        return this;
    }
    
    @Override
    public EAU_SingleProfileOwnAuthority load() throws Throwable {
        // The loader itself is the query input, carrying every value recorded by the filter
        // methods. orderBys is not passed to this single lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key. The entity uses the standalone
        // constructor and has no parent bill.
        return new EAU_SingleProfileOwnAuthority(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAU_SingleProfileOwnAuthority loadNotNull() throws Throwable {
        // Reuses load. On null, the entity class goes to the inherited not-null error helper;
        // otherwise the entity is returned as is.
        EAU_SingleProfileOwnAuthority result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAU_SingleProfileOwnAuthority.class);
        }
        return result;
    }
    
    @Override
    public List<EAU_SingleProfileOwnAuthority> loadList() throws Throwable {
        // orderBys is passed here, so the order in which sorting was requested on the loader sets
        // the list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAU_SingleProfileOwnAuthority.EAU_SingleProfileOwnAuthority);
        // No table and an empty table both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAU_SingleProfileOwnAuthority> resultList = new ArrayList<EAU_SingleProfileOwnAuthority>(length);
        // The OID column index is found once and reused. With four rows, entities are built at
        // rowIndex 0 to 3 over the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAU_SingleProfileOwnAuthority tmp = new EAU_SingleProfileOwnAuthority(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAU_SingleProfileOwnAuthority> loadListNotNull() throws Throwable {
        // Null reaches the list error helper only when loadList found no rows.
        List<EAU_SingleProfileOwnAuthority> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAU_SingleProfileOwnAuthority.class);
        }
        return result;
    }
    
}
