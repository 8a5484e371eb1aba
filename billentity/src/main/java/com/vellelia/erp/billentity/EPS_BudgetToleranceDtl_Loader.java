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
 * EPS_BudgetToleranceDtl(EPS_BudgetToleranceDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetToleranceDtl_Loader extends AbstractTableLoader<EPS_BudgetToleranceDtl_Loader> {

    /**
     * Protected; callers reach it through EPS_BudgetToleranceDtl.loader. The table key given to
     * the base class fixes the queried table.
     */
    protected EPS_BudgetToleranceDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BudgetToleranceDtl.EPS_BudgetToleranceDtl);
    }
    
    /**
     * Each filter adds one column condition and returns this loader. BudgetProfileID,
     * ControllingAreaID and CurrencyID take a Long that may be null.
     */
    public EPS_BudgetToleranceDtl_Loader BudgetProfileID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetToleranceDtl.BudgetProfileID, value);
        return this;
    }
    
    public EPS_BudgetToleranceDtl_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetToleranceDtl.ControllingAreaID, value);
        return this;
    }
    
    public EPS_BudgetToleranceDtl_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetToleranceDtl.CurrencyID, value);
        return this;
    }
    
    /**
     * Operate is filtered as a primitive int, so the caller always supplies a concrete number.
     */
    public EPS_BudgetToleranceDtl_Loader Operate(int value) throws Throwable {
        addMetaColumnValue(EPS_BudgetToleranceDtl.Operate, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the result, or returns null when no table is found; extra matching rows are
     * not used.
     */
    @Override
    public EPS_BudgetToleranceDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BudgetToleranceDtl.EPS_BudgetToleranceDtl);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by its system-field key and passed with rst and index 0.
        return new EPS_BudgetToleranceDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and, when it gives null, calls the base error helper with this entity
     * class before returning.
     */
    @Override
    public EPS_BudgetToleranceDtl loadNotNull() throws Throwable {
        EPS_BudgetToleranceDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_BudgetToleranceDtl.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row of the filtered, ordered result, all sharing one DataTable.
     */
    @Override
    public List<EPS_BudgetToleranceDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BudgetToleranceDtl.EPS_BudgetToleranceDtl);
        // A null table counts as length 0, so both no table and no rows return null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_BudgetToleranceDtl> resultList = new ArrayList<EPS_BudgetToleranceDtl>(length);
        // The OID column index is resolved once outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // With three rows, entities are created at indexes 0, 1 and 2, each with the OID of
            // its row.
            EPS_BudgetToleranceDtl tmp = new EPS_BudgetToleranceDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and, on null, invokes the list error helper with this class before returning.
     */
    @Override
    public List<EPS_BudgetToleranceDtl> loadListNotNull() throws Throwable {
        List<EPS_BudgetToleranceDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_BudgetToleranceDtl.class);
        }
        return result;
    }
    
}
