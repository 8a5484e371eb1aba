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
 * EECS_ExpenseReimbursementHead(EECS_ExpenseReimbursementHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseReimbursementHead_Loader extends AbstractTableLoader<EECS_ExpenseReimbursementHead_Loader> {

    /**
     * Binds this loader to the EECS_ExpenseReimbursementHead table key. Every query it runs reads
     * that table.
     */
    protected EECS_ExpenseReimbursementHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseReimbursementHead.EECS_ExpenseReimbursementHead);
    }
    
    /**
     * Adds a condition on ExpenseRequisitionSOID and returns this for chaining. The value is taken
     * as a String here.
     */
    public EECS_ExpenseReimbursementHead_Loader ExpenseRequisitionSOID(String value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseReimbursementHead.ExpenseRequisitionSOID, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseReimbursementHead load() throws Throwable {
        // Runs the query with the collected conditions. No match is returned as null, not as an
        // error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseReimbursementHead.EECS_ExpenseReimbursementHead);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, taking its OID from that row's system OID column.
        // Later rows are ignored.
        return new EECS_ExpenseReimbursementHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseReimbursementHead loadNotNull() throws Throwable {
        // Wraps load and calls the not-null error helper with this class when nothing was found.
        EECS_ExpenseReimbursementHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseReimbursementHead.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseReimbursementHead> loadList() throws Throwable {
        // The inherited orderBys are applied here, so the list follows any sort requested on the
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseReimbursementHead.EECS_ExpenseReimbursementHead);
        // Zero rows and a null table both make this return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseReimbursementHead> resultList = new ArrayList<EECS_ExpenseReimbursementHead>(length);
        // The column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share one DataTable and point at successive row indexes. The second row,
            // for example, becomes an entity at index 1.
            EECS_ExpenseReimbursementHead tmp = new EECS_ExpenseReimbursementHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseReimbursementHead> loadListNotNull() throws Throwable {
        // A null list from loadList, meaning no rows at all, leads to the list not-null error
        // helper.
        List<EECS_ExpenseReimbursementHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseReimbursementHead.class);
        }
        return result;
    }
    
}
