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
 * EPS_CarryBudgetDtl(EPS_CarryBudgetDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CarryBudgetDtl_Loader extends AbstractTableLoader<EPS_CarryBudgetDtl_Loader> {

    /**
     * Protected, so EPS_CarryBudgetDtl.loader is the way to get one; the table key given to the
     * base class selects the queried table.
     */
    protected EPS_CarryBudgetDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CarryBudgetDtl.EPS_CarryBudgetDtl);
    }
    
    /**
     * FiscalYear is the only filter offered here. It takes a primitive int and returns this loader
     * for chaining.
     */
    public EPS_CarryBudgetDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_CarryBudgetDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the result, or returns null when no table is found.
     */
    @Override
    public EPS_CarryBudgetDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CarryBudgetDtl.EPS_CarryBudgetDtl);
        if (rst == null) {
            return null;
        }
        // Row 0's OID is read by its system-field key and passed to the standalone constructor
        // with rst.
        return new EPS_CarryBudgetDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and, on null, invokes the base error helper with this class before returning.
     */
    @Override
    public EPS_CarryBudgetDtl loadNotNull() throws Throwable {
        EPS_CarryBudgetDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_CarryBudgetDtl.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per result row, all sharing one DataTable, in the order given by orderBys.
     */
    @Override
    public List<EPS_CarryBudgetDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CarryBudgetDtl.EPS_CarryBudgetDtl);
        // A missing table and an empty table both give length 0, so the method returns null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_CarryBudgetDtl> resultList = new ArrayList<EPS_CarryBudgetDtl>(length);
        // The OID column index is resolved once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_CarryBudgetDtl tmp = new EPS_CarryBudgetDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and, when that gives null, calls the list error helper with this
     * class.
     */
    @Override
    public List<EPS_CarryBudgetDtl> loadListNotNull() throws Throwable {
        List<EPS_CarryBudgetDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_CarryBudgetDtl.class);
        }
        return result;
    }
    
}
