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
 * EPS_BudgetAnnualDtl(EPS_BudgetAnnualDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BudgetAnnualDtl_Loader extends AbstractTableLoader<EPS_BudgetAnnualDtl_Loader> {

    /**
     * Protected, so a loader is created from this package or a subclass; the table key passed up
     * to the base class fixes which table every later filter and load call queries.
     */
    protected EPS_BudgetAnnualDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl);
    }
    
    /**
     * Adds a Budget condition that carries no explicit operator and returns this loader, so
     * several conditions can be chained before one load call.
     */
    public EPS_BudgetAnnualDtl_Loader Budget(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.Budget, value);
        return this;
    }
    
    /**
     * Uses the same Budget column as the one-argument overload, but the operator string travels
     * with the value to the base class; nothing here checks the string.
     */
    public EPS_BudgetAnnualDtl_Loader Budget(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_BudgetAnnualDtl.Budget, operator, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader BudgetWBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.BudgetWBSElementID, value);
        return this;
    }
    
    /**
     * BudgetYear and FiscalYear take a primitive int, so unlike the Long filters they can never
     * receive null.
     */
    public EPS_BudgetAnnualDtl_Loader BudgetYear(int value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.BudgetYear, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader CostOrderID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.CostOrderID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.FiscalYear, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_BudgetAnnualDtl.FiscalYear, operator, value);
        return this;
    }
    
    /**
     * OID, POID and SOID each add a condition on one id column; a null Long goes to the base class
     * unchanged.
     */
    public EPS_BudgetAnnualDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.OID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.POID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.SOID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.VersionID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BudgetAnnualDtl.WBSElementID, value);
        return this;
    }
    
    public EPS_BudgetAnnualDtl_Loader WBSElementID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_BudgetAnnualDtl.WBSElementID, operator, value);
        return this;
    }
    
    /**
     * Returns an entity over row 0 of the query result, or null when the query gives no table. If
     * several rows match, only the first is wrapped, so use loadList when more than one row may
     * qualify.
     */
    @Override
    public EPS_BudgetAnnualDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by its system-field key, and the new entity receives rst
        // together with row index 0.
        return new EPS_BudgetAnnualDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load; when that gives null, the base error helper is called with this entity
     * class before anything is returned.
     */
    @Override
    public EPS_BudgetAnnualDtl loadNotNull() throws Throwable {
        EPS_BudgetAnnualDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_BudgetAnnualDtl.class);
        }
        return result;
    }
    
    /**
     * Queries with the accumulated orderBys, so the list follows the order set through orderBy,
     * asc and desc.
     */
    @Override
    public List<EPS_BudgetAnnualDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl);
        // A missing table and a table with zero rows both end in null rather than an empty list,
        // so callers must test for null or call loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_BudgetAnnualDtl> resultList = new ArrayList<EPS_BudgetAnnualDtl>(length);
        // The OID column index is resolved once, before the loop, and reused for every row instead
        // of looking up the key per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and differs only by row. For a three-row result
            // this creates entities at rows 0, 1 and 2, each with that row's OID.
            EPS_BudgetAnnualDtl tmp = new EPS_BudgetAnnualDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_BudgetAnnualDtl> loadListNotNull() throws Throwable {
        List<EPS_BudgetAnnualDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_BudgetAnnualDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through the entity's key-to-column map before ordering. A key
     * absent from the map yields a null column name for OrderByExpression.
     */
    public EPS_BudgetAnnualDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_BudgetAnnualDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so desc can sit in a chain between filter
     * and load calls.
     */
    @Override
    public EPS_BudgetAnnualDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same reason as desc: the narrowed return type keeps the chain typed as this loader.
     */
    @Override
    public EPS_BudgetAnnualDtl_Loader asc() {
        super.asc();
        return this;
    }
}
