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
 * EECS_ExpenseReimbursementDtl(EECS_ExpenseReimbursementDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseReimbursementDtl_Loader extends AbstractTableLoader<EECS_ExpenseReimbursementDtl_Loader> {

    /**
     * The table key passed to the base class fixes which table every query built by this loader
     * reads. The constructor is protected, so only same-package code or subclasses can create one.
     */
    protected EECS_ExpenseReimbursementDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseReimbursementDtl.EECS_ExpenseReimbursementDtl);
    }
    
    /**
     * Adds a condition on the OID column to the loader's filter and returns the same loader, so
     * calls chain, as in loader.OID(42L).load().
     */
    public EECS_ExpenseReimbursementDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseReimbursementDtl.OID, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseReimbursementDtl load() throws Throwable {
        // Looks up rows matching the conditions collected so far. A null result is handed back as
        // null rather than raising an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseReimbursementDtl.EECS_ExpenseReimbursementDtl);
        if (rst == null) {
            return null;
        }
        // Only the first row is used. Its OID is read by the system OID key and the entity wraps
        // the whole table at row 0, so any further matching rows are ignored.
        return new EECS_ExpenseReimbursementDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseReimbursementDtl loadNotNull() throws Throwable {
        // Delegates to load. When that gives null, it calls the base class's not-null error helper
        // with this entity class.
        EECS_ExpenseReimbursementDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseReimbursementDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseReimbursementDtl> loadList() throws Throwable {
        // Unlike load, this passes the inherited orderBys, so the list order follows any sort set
        // on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseReimbursementDtl.EECS_ExpenseReimbursementDtl);
        // A null table and an empty table are treated alike. Both give a null list, not an empty
        // one, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseReimbursementDtl> resultList = new ArrayList<EECS_ExpenseReimbursementDtl>(length);
        // The OID column index is resolved once, before the loop, instead of looking it up by key
        // for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index. For three
            // rows, the list holds entities at rows 0, 1 and 2 in table order.
            EECS_ExpenseReimbursementDtl tmp = new EECS_ExpenseReimbursementDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseReimbursementDtl> loadListNotNull() throws Throwable {
        // Calls the list not-null error helper whenever loadList yields null, which covers both a
        // missing table and zero rows.
        List<EECS_ExpenseReimbursementDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseReimbursementDtl.class);
        }
        return result;
    }
    
}
