/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_MLExecuteLogHead(ECO_MLExecuteLogHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLExecuteLogHead_Loader extends AbstractTableLoader<ECO_MLExecuteLogHead_Loader> {

    /**
     * Protected; callers obtain a loader through ECO_MLExecuteLogHead.loader(context), which
     * passes the table key here.
     */
    protected ECO_MLExecuteLogHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLExecuteLogHead.ECO_MLExecuteLogHead);
    }
    
    /**
     * Each condition method records a column/value pair through addMetaColumnValue and returns
     * this, so calls chain, e.g. loader(ctx).CompanyCodeID(id).FiscalPeriod(3).loadList().
     */
    public ECO_MLExecuteLogHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.CompanyCodeID, value);
        return this;
    }
    
    public ECO_MLExecuteLogHead_Loader CostingRunCode(String value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.CostingRunCode, value);
        return this;
    }
    
    public ECO_MLExecuteLogHead_Loader CostingRunID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.CostingRunID, value);
        return this;
    }
    
    public ECO_MLExecuteLogHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.FiscalPeriod, value);
        return this;
    }
    
    public ECO_MLExecuteLogHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.FiscalYear, value);
        return this;
    }
    
    public ECO_MLExecuteLogHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Overload that passes a comparison operator string along with the value. Which operator
     * strings are accepted is decided by addMetaColumnValueObjectOperator, not here.
     */
    public ECO_MLExecuteLogHead_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLExecuteLogHead.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public ECO_MLExecuteLogHead_Loader Operate(String value) throws Throwable {
        addMetaColumnValue(ECO_MLExecuteLogHead.Operate, value);
        return this;
    }
    
    @Override
    public ECO_MLExecuteLogHead load() throws Throwable {
        // The query is made without orderBys, so ordering set on this loader does not affect which
        // row load returns; use loadFirst when order matters.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLExecuteLogHead.ECO_MLExecuteLogHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, even if the result table holds more rows. Its OID is read by
        // column key.
        return new ECO_MLExecuteLogHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_MLExecuteLogHead loadNotNull() throws Throwable {
        ECO_MLExecuteLogHead result = load();
        // Passes the not-found case to the inherited error helper instead of handing null back to
        // the caller.
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLExecuteLogHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_MLExecuteLogHead> loadList() throws Throwable {
        // Unlike load, this query receives orderBys, so the list follows any orderBy, desc or asc
        // calls made earlier.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLExecuteLogHead.ECO_MLExecuteLogHead);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a zero-row table both give null, never an empty list, so callers of
        // loadList must check for null.
        if (length == 0) {
            return null;
        }
        List<ECO_MLExecuteLogHead> resultList = new ArrayList<ECO_MLExecuteLogHead>(length);
        // The OID column index is resolved once before the loop, instead of being looked up by key
        // for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list share the same DataTable and differ only by rowIndex.
            ECO_MLExecuteLogHead tmp = new ECO_MLExecuteLogHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MLExecuteLogHead> loadListNotNull() throws Throwable {
        List<ECO_MLExecuteLogHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLExecuteLogHead.class);
        }
        return result;
    }
    
    public ECO_MLExecuteLogHead loadFirst() throws Throwable {
        List<ECO_MLExecuteLogHead> result = loadList();
        if (result == null) {
            return null;
        }
        // get(0) is reached only when there is at least one element, because loadList returns null
        // for zero rows. The element taken is the first in the requested ordering.
        return result.get(0);
    }
    
    public ECO_MLExecuteLogHead_Loader orderBy(String fieldKey) {
        // Translates the field key through key2ColumnNames. A key not in that map yields a null
        // column name inside the OrderByExpression.
        super.orderBy(new OrderByExpression(ECO_MLExecuteLogHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_MLExecuteLogHead_Loader desc() {
        // Overridden only to narrow the return type, so chaining after desc or asc keeps this
        // loader's condition methods available.
        super.desc();
        return this;
    }
    
    @Override
    public ECO_MLExecuteLogHead_Loader asc() {
        super.asc();
        return this;
    }
}
