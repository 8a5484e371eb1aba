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
 * ECO_PPOrderPeriodCostHead(ECO_PPOrderPeriodCostHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderPeriodCostHead_Loader extends AbstractTableLoader<ECO_PPOrderPeriodCostHead_Loader> {

    /**
     * Protected; callers get an instance through ECO_PPOrderPeriodCostHead.loader(context), bound
     * to the head table key.
     */
    protected ECO_PPOrderPeriodCostHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PPOrderPeriodCostHead.ECO_PPOrderPeriodCostHead);
    }
    
    /**
     * Each condition method records one column condition through addMetaColumnValue and returns
     * this, so filters chain. For example,
     * loader(ctx).PlantID(p).FiscalYear(y).FiscalPeriod(n).loadFirst() adds three conditions
     * before querying.
     */
    public ECO_PPOrderPeriodCostHead_Loader DynOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.DynOrderID, value);
        return this;
    }
    
    /**
     * Filters on the item-key column paired with DynOrderID, so that both columns can be
     * constrained together.
     */
    public ECO_PPOrderPeriodCostHead_Loader DynOrderIDItemKey(String value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.DynOrderIDItemKey, value);
        return this;
    }
    
    public ECO_PPOrderPeriodCostHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.FiscalPeriod, value);
        return this;
    }
    
    public ECO_PPOrderPeriodCostHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.FiscalYear, value);
        return this;
    }
    
    /**
     * Adds an equality-style condition on FiscalYearPeriod through addMetaColumnValue. The
     * overload below is the one to use for an operator comparison.
     */
    public ECO_PPOrderPeriodCostHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Passes the operator string and value to addMetaColumnValueObjectOperator unchanged. This
     * method does not check which operator strings are accepted.
     */
    public ECO_PPOrderPeriodCostHead_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_PPOrderPeriodCostHead.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public ECO_PPOrderPeriodCostHead_Loader OrderCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.OrderCategory, value);
        return this;
    }
    
    public ECO_PPOrderPeriodCostHead_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderPeriodCostHead.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0 with the OID read from row 0,
     * so with several matches only the first row is returned.
     */
    @Override
    public ECO_PPOrderPeriodCostHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PPOrderPeriodCostHead.ECO_PPOrderPeriodCostHead);
        if (rst == null) {
            return null;
        }
        return new ECO_PPOrderPeriodCostHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null result from load into the error from throwTableEntityNotNullError for the head
     * class.
     */
    @Override
    public ECO_PPOrderPeriodCostHead loadNotNull() throws Throwable {
        ECO_PPOrderPeriodCostHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PPOrderPeriodCostHead.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows match. Each entity shares one DataTable and
     * holds its own row index, and the OID column index is resolved once before the loop, for a
     * list ordered by orderBys.
     */
    @Override
    public List<ECO_PPOrderPeriodCostHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PPOrderPeriodCostHead.ECO_PPOrderPeriodCostHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PPOrderPeriodCostHead> resultList = new ArrayList<ECO_PPOrderPeriodCostHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PPOrderPeriodCostHead tmp = new ECO_PPOrderPeriodCostHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null result from loadList, meaning no matching rows, into the error from
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_PPOrderPeriodCostHead> loadListNotNull() throws Throwable {
        List<ECO_PPOrderPeriodCostHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PPOrderPeriodCostHead.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only element 0, so the first row depends on orderBys.
     * Because loadList returns null instead of an empty list, get(0) is reached only when there is
     * at least one row, and with no rows this method returns null.
     */
    public ECO_PPOrderPeriodCostHead loadFirst() throws Throwable {
        List<ECO_PPOrderPeriodCostHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
