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
 * EECS_ExpenseRequisitionDtl(EECS_ExpenseRequisitionDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseRequisitionDtl_Loader extends AbstractTableLoader<EECS_ExpenseRequisitionDtl_Loader> {

    /**
     * Fixes the table key of every query to EECS_ExpenseRequisitionDtl. The constructor is
     * protected, and EECS_ExpenseRequisitionDtl.loader creates instances.
     */
    protected EECS_ExpenseRequisitionDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseRequisitionDtl.EECS_ExpenseRequisitionDtl);
    }
    
    /**
     * Adds an OID condition and returns this, e.g. loader(ctx).OID(id).loadNotNull().
     */
    public EECS_ExpenseRequisitionDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionDtl.OID, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseRequisitionDtl load() throws Throwable {
        // No match comes back as null; the not-null variants turn that into an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseRequisitionDtl.EECS_ExpenseRequisitionDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read through the system OID key.
        return new EECS_ExpenseRequisitionDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseRequisitionDtl loadNotNull() throws Throwable {
        // Calls the not-null error helper with this class when load gives null.
        EECS_ExpenseRequisitionDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseRequisitionDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseRequisitionDtl> loadList() throws Throwable {
        // Passes orderBys, so list order follows the sort set on the loader. load ignores it.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseRequisitionDtl.EECS_ExpenseRequisitionDtl);
        // Null and empty tables both make loadList return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseRequisitionDtl> resultList = new ArrayList<EECS_ExpenseRequisitionDtl>(length);
        // Index looked up once, then reused in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points into the shared table at its own row. For n rows, the list has n
            // entities in table order.
            EECS_ExpenseRequisitionDtl tmp = new EECS_ExpenseRequisitionDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseRequisitionDtl> loadListNotNull() throws Throwable {
        // A null list covers both no table and no rows. Either way, the list not-null error helper
        // is called.
        List<EECS_ExpenseRequisitionDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseRequisitionDtl.class);
        }
        return result;
    }
    
}
