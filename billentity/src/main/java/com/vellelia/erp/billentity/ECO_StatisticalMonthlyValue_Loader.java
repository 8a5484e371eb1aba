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
 * ECO_StatisticalMonthlyValue(ECO_StatisticalMonthlyValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalMonthlyValue_Loader extends AbstractTableLoader<ECO_StatisticalMonthlyValue_Loader> {

    /**
     * Protected, so loaders come from ECO_StatisticalMonthlyValue.loader. The base class receives
     * this table's key as the target of the conditions.
     */
    protected ECO_StatisticalMonthlyValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_StatisticalMonthlyValue.ECO_StatisticalMonthlyValue);
    }
    
    /**
     * Each filter adds a column condition through addMetaColumnValue and returns this for
     * chaining. There are no ClientID, OrderCategory or FiscalYearPeriod filters.
     */
    public ECO_StatisticalMonthlyValue_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.ActivityTypeID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.CostCenterID, value);
        return this;
    }
    
    /**
     * DynOrderID and WBSElementID can be filtered independently, so both can appear in one chain.
     */
    public ECO_StatisticalMonthlyValue_Loader DynOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.DynOrderID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take an int, so these conditions cannot be null.
     */
    public ECO_StatisticalMonthlyValue_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.FiscalYear, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue_Loader StatisticalKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.StatisticalKeyID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.VersionID, value);
        return this;
    }
    
    public ECO_StatisticalMonthlyValue_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalMonthlyValue.WBSElementID, value);
        return this;
    }
    
    /**
     * A null DataTable from findTableEntityData returns null. Otherwise the entity wraps row 0,
     * with its OID read from that row by the system OID key.
     */
    @Override
    public ECO_StatisticalMonthlyValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_StatisticalMonthlyValue.ECO_StatisticalMonthlyValue);
        if (rst == null) {
            return null;
        }
        return new ECO_StatisticalMonthlyValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is handed to throwTableEntityNotNullError with this class.
     */
    @Override
    public ECO_StatisticalMonthlyValue loadNotNull() throws Throwable {
        ECO_StatisticalMonthlyValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_StatisticalMonthlyValue.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when rst is null or has no rows. Use loadListNotNull
     * when that case should be reported.
     */
    @Override
    public List<ECO_StatisticalMonthlyValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_StatisticalMonthlyValue.ECO_StatisticalMonthlyValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_StatisticalMonthlyValue> resultList = new ArrayList<ECO_StatisticalMonthlyValue>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // All entities share rst and differ only in rowIndex. For 3 rows, the list holds rows 0, 1
        // and 2 in the row order of rst.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_StatisticalMonthlyValue tmp = new ECO_StatisticalMonthlyValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list from loadList to throwTableEntityListNotNullError with this entity class.
     */
    @Override
    public List<ECO_StatisticalMonthlyValue> loadListNotNull() throws Throwable {
        List<ECO_StatisticalMonthlyValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_StatisticalMonthlyValue.class);
        }
        return result;
    }
    
}
