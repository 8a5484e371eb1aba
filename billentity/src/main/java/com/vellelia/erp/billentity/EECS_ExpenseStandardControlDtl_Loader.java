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
 * EECS_ExpenseStandardControlDtl(EECS_ExpenseStandardControlDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseStandardControlDtl_Loader extends AbstractTableLoader<EECS_ExpenseStandardControlDtl_Loader> {

    /**
     * Fixes the queried table to EECS_ExpenseStandardControlDtl for all later conditions and
     * loads.
     */
    protected EECS_ExpenseStandardControlDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseStandardControlDtl.EECS_ExpenseStandardControlDtl);
    }
    
    /**
     * Adds an ExpenseStandard condition with addMetaColumnValue and returns this loader, so it can
     * be chained, e.g. loader(ctx).SOID(id).ExpenseStandard(code).loadList().
     */
    public EECS_ExpenseStandardControlDtl_Loader ExpenseStandard(String value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseStandardControlDtl.ExpenseStandard, value);
        return this;
    }
    
    /**
     * Adds a SOID condition and returns this loader for chaining.
     */
    public EECS_ExpenseStandardControlDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseStandardControlDtl.SOID, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseStandardControlDtl load() throws Throwable {
        // Queries with the conditions set on this loader; a null table is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseStandardControlDtl.EECS_ExpenseStandardControlDtl);
        if (rst == null) {
            return null;
        }
        // Only the first matching row is wrapped, and its OID is read from the system OID column
        // of row 0.
        return new EECS_ExpenseStandardControlDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseStandardControlDtl loadNotNull() throws Throwable {
        // Converts a null from load() into the error raised by throwTableEntityNotNullError.
        EECS_ExpenseStandardControlDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseStandardControlDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseStandardControlDtl> loadList() throws Throwable {
        // Passes orderBys held by the base loader; this class adds no ordering methods of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseStandardControlDtl.EECS_ExpenseStandardControlDtl);
        // Both a null table and zero rows make this return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseStandardControlDtl> resultList = new ArrayList<EECS_ExpenseStandardControlDtl>(length);
        // The OID column index is found once, then used for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the single DataTable rst and differ only by rowIndex, e.g. two
            // matches give rows 0 and 1 of that same table.
            EECS_ExpenseStandardControlDtl tmp = new EECS_ExpenseStandardControlDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseStandardControlDtl> loadListNotNull() throws Throwable {
        // A null from loadList raises throwTableEntityListNotNullError, so a returned list is
        // never null.
        List<EECS_ExpenseStandardControlDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseStandardControlDtl.class);
        }
        return result;
    }
    
}
