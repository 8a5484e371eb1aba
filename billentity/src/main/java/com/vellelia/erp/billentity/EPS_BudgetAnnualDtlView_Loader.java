/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_BudgetAnnualDtlView(EPS_BudgetAnnualDtlView)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetAnnualDtlView_Loader extends AbstractTableLoader<EPS_BudgetAnnualDtlView_Loader> {

    /**
     * Passes the view's table key to the superclass. The constructor is protected, so callers
     * outside the package obtain a loader through EPS_BudgetAnnualDtlView.loader.
     */
    protected EPS_BudgetAnnualDtlView_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView);
    }
    
    /**
     * Adds an equality condition on Budget and returns this loader for chaining. The two-argument
     * overload passes a caller-supplied operator string instead.
     */
    public EPS_BudgetAnnualDtlView_Loader Budget(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.Budget, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader Budget(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_BudgetAnnualDtlView.Budget, operator, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.ControllingAreaID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader CostOrderID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.CostOrderID, value);
        return this;
    }
    
    /**
     * FiscalYear has both an equality form and an operator form. The remaining filters below offer
     * only the equality form.
     */
    public EPS_BudgetAnnualDtlView_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.FiscalYear, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_BudgetAnnualDtlView.FiscalYear, operator, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.SOID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.VersionID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtlView_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtlView.WBSElementID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0, reading its OID by the system
     * key, and ignores any further rows in the result.
     */
    @Override
    public EPS_BudgetAnnualDtlView load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView);
        if (rst == null) {
            return null;
        }
        return new EPS_BudgetAnnualDtlView(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a missing row is reported through throwTableEntityNotNullError
     * instead of returned as null.
     */
    @Override
    public EPS_BudgetAnnualDtlView loadNotNull() throws Throwable {
        EPS_BudgetAnnualDtlView result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_BudgetAnnualDtlView.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when nothing matches. The OID column index is looked
     * up once, and each row becomes an entity sharing the same DataTable, with its own row index.
     */
    @Override
    public List<EPS_BudgetAnnualDtlView> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_BudgetAnnualDtlView> resultList = new ArrayList<EPS_BudgetAnnualDtlView>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_BudgetAnnualDtlView tmp = new EPS_BudgetAnnualDtlView(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and reports a null result through throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_BudgetAnnualDtlView> loadListNotNull() throws Throwable {
        List<EPS_BudgetAnnualDtlView> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_BudgetAnnualDtlView.class);
        }
        return result;
    }
    
    /**
     * Maps fieldKey through the view's key2ColumnNames before ordering, so the key must match
     * exactly. "FiscalYear" works, but a key that is not in the map gives a null column name.
     */
    public EPS_BudgetAnnualDtlView_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_BudgetAnnualDtlView.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this loader's own type, which keeps chained calls
     * typed.
     */
    @Override
    public EPS_BudgetAnnualDtlView_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPS_BudgetAnnualDtlView_Loader asc() {
        super.asc();
        return this;
    }
}
