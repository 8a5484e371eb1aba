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
 * EMM_CheckOrderHead(EMM_CheckOrderHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CheckOrderHead_Loader extends AbstractTableLoader<EMM_CheckOrderHead_Loader> {

    /**
     * Protected, so callers obtain the loader through a factory in this package. It binds the
     * loader to the EMM_CheckOrderHead table key, and every query below reuses that key.
     */
    protected EMM_CheckOrderHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_CheckOrderHead.EMM_CheckOrderHead);
    }
    
    /**
     * Stores the value against the DocumentNumber column through addMetaColumnValue and returns
     * this, so conditions can be chained. The later EntityContext calls receive these conditions
     * through the loader itself.
     */
    public EMM_CheckOrderHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_CheckOrderHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * Asks EntityContext for rows matching the collected conditions. A null table gives null.
     * Otherwise only row 0 is wrapped, with its OID read from the system OID column; any further
     * rows are ignored.
     */
    @Override
    public EMM_CheckOrderHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_CheckOrderHead.EMM_CheckOrderHead);
        if (rst == null) {
            return null;
        }
        return new EMM_CheckOrderHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but a null result goes to throwTableEntityNotNullError instead
     * of being returned.
     */
    @Override
    public EMM_CheckOrderHead loadNotNull() throws Throwable {
        EMM_CheckOrderHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_CheckOrderHead.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys together with the conditions, so the list keeps the query's row order. A
     * null table and a table with zero rows both give null, not an empty list.
     */
    @Override
    public List<EMM_CheckOrderHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_CheckOrderHead.EMM_CheckOrderHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_CheckOrderHead> resultList = new ArrayList<EMM_CheckOrderHead>(length);
        // The OID column index is resolved once here and reused for every row, rather than looked
        // up by key on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by rowIndex. For three rows
            // the list holds entities at rows 0, 1 and 2, in that order.
            EMM_CheckOrderHead tmp = new EMM_CheckOrderHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and raises the list error when it yielded null. That covers both a missing
     * table and a table with zero rows.
     */
    @Override
    public List<EMM_CheckOrderHead> loadListNotNull() throws Throwable {
        List<EMM_CheckOrderHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_CheckOrderHead.class);
        }
        return result;
    }
    
}
