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
 * EECS_ExpenseControlToStandard(EECS_ExpenseControlToStandard)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseControlToStandard_Loader extends AbstractTableLoader<EECS_ExpenseControlToStandard_Loader> {

    /**
     * Binds the base loader to this table, where filter values and orderBys are kept until load or
     * loadList runs.
     */
    protected EECS_ExpenseControlToStandard_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseControlToStandard.EECS_ExpenseControlToStandard);
    }
    
    /**
     * Each filter method records one column value and returns this, so they chain, e.g.
     * loader(ctx).ExpenseControlScopeID(5L).DynExpenseStandardID(7L).loadList() queries on both
     * columns.
     */
    public EECS_ExpenseControlToStandard_Loader DynExpenseStandardID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseControlToStandard.DynExpenseStandardID, value);
        return this;
    }
    
    /**
     * Records the item key as a String, matching how getDynExpenseStandardIDItemKey reads that
     * column.
     */
    public EECS_ExpenseControlToStandard_Loader DynExpenseStandardIDItemKey(String value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseControlToStandard.DynExpenseStandardIDItemKey, value);
        return this;
    }
    
    /**
     * Records the scope ID for the query; the same loader can combine it with the other two
     * filters.
     */
    public EECS_ExpenseControlToStandard_Loader ExpenseControlScopeID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseControlToStandard.ExpenseControlScopeID, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseControlToStandard load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseControlToStandard.EECS_ExpenseControlToStandard);
        if (rst == null) {
            return null;
        }
        return new EECS_ExpenseControlToStandard(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseControlToStandard loadNotNull() throws Throwable {
        EECS_ExpenseControlToStandard result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseControlToStandard.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseControlToStandard> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseControlToStandard.EECS_ExpenseControlToStandard);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseControlToStandard> resultList = new ArrayList<EECS_ExpenseControlToStandard>(length);
        // OID column index found once before the loop and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ by rowIndex, e.g. two matches give entities over
            // rows 0 and 1.
            EECS_ExpenseControlToStandard tmp = new EECS_ExpenseControlToStandard(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseControlToStandard> loadListNotNull() throws Throwable {
        List<EECS_ExpenseControlToStandard> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseControlToStandard.class);
        }
        return result;
    }
    
}
