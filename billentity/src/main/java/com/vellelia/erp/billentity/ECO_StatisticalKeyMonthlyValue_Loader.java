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
 * ECO_StatisticalKeyMonthlyValue(ECO_StatisticalKeyMonthlyValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalKeyMonthlyValue_Loader extends AbstractTableLoader<ECO_StatisticalKeyMonthlyValue_Loader> {

    /**
     * The constructor is protected, so loaders are obtained through
     * ECO_StatisticalKeyMonthlyValue.loader. The table key handed to the base class names the
     * table the recorded conditions apply to.
     */
    protected ECO_StatisticalKeyMonthlyValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue);
    }
    
    /**
     * Each filter method records a condition for its column via addMetaColumnValue and returns
     * this, so conditions chain, e.g.
     * loader(ctx).CostCenterID(c).FiscalYear(y).FiscalPeriod(p).load(). The loader offers no
     * ClientID, OrderCategory or Quantity filter.
     */
    public ECO_StatisticalKeyMonthlyValue_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.ActivityTypeID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.CostCenterID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take an int, so these two conditions cannot be passed as null.
     */
    public ECO_StatisticalKeyMonthlyValue_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.FiscalYear, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.OrderID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue_Loader StatisticalKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalKeyMonthlyValue_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyMonthlyValue.VersionID, value);
        return this;
    }
    
    /**
     * Loads a single row. A null DataTable from findTableEntityData yields null. Otherwise the
     * entity wraps row 0, with its OID read from that row by the system OID key; any later rows in
     * rst are not turned into entities.
     */
    @Override
    public ECO_StatisticalKeyMonthlyValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue);
        if (rst == null) {
            return null;
        }
        return new ECO_StatisticalKeyMonthlyValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is handed to throwTableEntityNotNullError together
     * with this entity class.
     */
    @Override
    public ECO_StatisticalKeyMonthlyValue loadNotNull() throws Throwable {
        ECO_StatisticalKeyMonthlyValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_StatisticalKeyMonthlyValue.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when the query yields no table or zero rows. Use
     * loadListNotNull when a missing result should be reported instead.
     */
    @Override
    public List<ECO_StatisticalKeyMonthlyValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_StatisticalKeyMonthlyValue.ECO_StatisticalKeyMonthlyValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_StatisticalKeyMonthlyValue> resultList = new ArrayList<ECO_StatisticalKeyMonthlyValue>(length);
        // The OID column index is resolved once here and reused for every row, instead of looking
        // the key up on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares rst and differs only in rowIndex. For 3 rows, the list holds
        // entities on rows 0, 1 and 2, in the row order of rst.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_StatisticalKeyMonthlyValue tmp = new ECO_StatisticalKeyMonthlyValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and passes a null list to throwTableEntityListNotNullError with this entity
     * class.
     */
    @Override
    public List<ECO_StatisticalKeyMonthlyValue> loadListNotNull() throws Throwable {
        List<ECO_StatisticalKeyMonthlyValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_StatisticalKeyMonthlyValue.class);
        }
        return result;
    }
    
}
