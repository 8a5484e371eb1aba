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
 * EGS_UserStatusSet(EGS_UserStatusSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_UserStatusSet_Loader extends AbstractTableLoader<EGS_UserStatusSet_Loader> {

    /**
     * Binds the loader to the EGS_UserStatusSet table name, which every load method passes to
     * EntityContext.
     */
    protected EGS_UserStatusSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_UserStatusSet.EGS_UserStatusSet);
    }
    
    /**
     * Records SOID with its value through addMetaColumnValue and returns this loader so calls
     * chain.
     */
    public EGS_UserStatusSet_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_UserStatusSet.SOID, value);
        return this;
    }
    
    /**
     * Records UserStatusID the same way; SOID and UserStatusID can be chained together, e.g.
     * loader(ctx).SOID(s).UserStatusID(u).loadList().
     */
    public EGS_UserStatusSet_Loader UserStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_UserStatusSet.UserStatusID, value);
        return this;
    }
    
    @Override
    public EGS_UserStatusSet load() throws Throwable {
        // EntityContext gets this loader with its recorded SOID and UserStatusID values and the
        // table name.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_UserStatusSet.EGS_UserStatusSet);
        // A null table comes back to the caller as a null entity.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, its oid read from the system OID column, through the
        // four-argument constructor, so no parent bill is attached.
        return new EGS_UserStatusSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_UserStatusSet loadNotNull() throws Throwable {
        // Reuses load; a null result goes to throwTableEntityNotNullError with
        // EGS_UserStatusSet.class.
        EGS_UserStatusSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_UserStatusSet.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_UserStatusSet> loadList() throws Throwable {
        // The list query also passes orderBys from the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_UserStatusSet.EGS_UserStatusSet);
        // Null and empty tables both give length 0, and loadList then returns null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_UserStatusSet> resultList = new ArrayList<EGS_UserStatusSet>(length);
        // The OID column index is looked up once; with 3 rows the loop builds entities at rows 0,
        // 1 and 2 over the same rst, each with its own oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_UserStatusSet tmp = new EGS_UserStatusSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_UserStatusSet> loadListNotNull() throws Throwable {
        // A null list means no table or no rows, and is passed to
        // throwTableEntityListNotNullError.
        List<EGS_UserStatusSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_UserStatusSet.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query, orderBys included, and returns its first entity, unlike load,
     * which takes row 0 of a separate single-entity query.
     */
    public EGS_UserStatusSet loadFirst() throws Throwable {
        List<EGS_UserStatusSet> result = loadList();
        // loadList returns null instead of an empty list, so passing this check means the list has
        // at least one entity and get(0) has an element.
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
