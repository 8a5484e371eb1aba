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
 * EMM_InternalConfirmCategory(EMM_InternalConfirmCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_InternalConfirmCategory_Loader extends AbstractTableLoader<EMM_InternalConfirmCategory_Loader> {

    /**
     * The constructor is protected, so callers obtain a loader through
     * EMM_InternalConfirmCategory.loader(context); the table key given to super names the table
     * that load and loadList query.
     */
    protected EMM_InternalConfirmCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_InternalConfirmCategory.EMM_InternalConfirmCategory);
    }
    
    /**
     * Records value as a condition on the IntConfcategory column through addMetaColumnValue. The
     * int is boxed on the way, and returning this lets calls chain, as in
     * loader(ctx).IntConfcategory(3).load().
     */
    public EMM_InternalConfirmCategory_Loader IntConfcategory(int value) throws Throwable {
        addMetaColumnValue(EMM_InternalConfirmCategory.IntConfcategory, value);
        return this;
    }
    
    @Override
    public EMM_InternalConfirmCategory load() throws Throwable {
        // The lookup uses the conditions accumulated on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_InternalConfirmCategory.EMM_InternalConfirmCategory);
        if (rst == null) {
            // A null table from the lookup means no match, and load reports it as null rather than
            // throwing.
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system OID key, so when several rows
        // match, the rest are ignored.
        return new EMM_InternalConfirmCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_InternalConfirmCategory loadNotNull() throws Throwable {
        // Delegates to load and turns its null into throwTableEntityNotNullError for this class.
        EMM_InternalConfirmCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_InternalConfirmCategory.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_InternalConfirmCategory> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the list order follows any ordering set on the
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_InternalConfirmCategory.EMM_InternalConfirmCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // No rows gives null, not an empty list, so callers must check before iterating or use
            // loadListNotNull.
            return null;
        }
        List<EMM_InternalConfirmCategory> resultList = new ArrayList<EMM_InternalConfirmCategory>(length);
        // The OID column index is resolved once, outside the loop, instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst table and differs only by row index; for three rows
            // the entities point at rows 0, 1 and 2.
            EMM_InternalConfirmCategory tmp = new EMM_InternalConfirmCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_InternalConfirmCategory> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into throwTableEntityListNotNullError.
        List<EMM_InternalConfirmCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_InternalConfirmCategory.class);
        }
        return result;
    }
    
}
