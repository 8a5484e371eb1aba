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
 * EBC_AdditionInventoryData(EBC_AdditionInventoryData)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AdditionInventoryData_Loader extends AbstractTableLoader<EBC_AdditionInventoryData_Loader> {

    /**
     * Protected, so callers obtain a loader through EBC_AdditionInventoryData.loader. The
     * superclass is given the table key to query.
     */
    protected EBC_AdditionInventoryData_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AdditionInventoryData.EBC_AdditionInventoryData);
    }
    
    /**
     * Each filter method records one column condition through addMetaColumnValue and returns this.
     * Conditions therefore accumulate on the same loader until load or loadList runs.
     */
    public EBC_AdditionInventoryData_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.AccountChartID, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader ConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.ConsUnitID, value);
        return this;
    }
    
    /**
     * Array overload. The whole array is passed to addMetaColumnValue in one call, so one
     * condition covers several IDs.
     */
    public EBC_AdditionInventoryData_Loader ConsUnitID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.ConsUnitID, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.DimensionID, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod can be filtered with either a single int or an int array. Both forms go
     * through addMetaColumnValue.
     */
    public EBC_AdditionInventoryData_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.FiscalYearPeriod, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader FiscalYearPeriod(int[] value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.FiscalYearPeriod, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader PartnerConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader PartnerConsUnitID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.PartnerConsUnitID, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader ProductGroupID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.ProductGroupID, value);
        return this;
    }
    
    public EBC_AdditionInventoryData_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AdditionInventoryData.VersionID, value);
        return this;
    }
    
    /**
     * Single-row load. It returns null when EntityContext finds no data. Otherwise it wraps row 0,
     * taking that row's OID by the system OID key, so if several rows come back only the first is
     * used.
     */
    @Override
    public EBC_AdditionInventoryData load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AdditionInventoryData.EBC_AdditionInventoryData);
        if (rst == null) {
            return null;
        }
        return new EBC_AdditionInventoryData(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but throwTableEntityNotNullError is called when no row is found.
     */
    @Override
    public EBC_AdditionInventoryData loadNotNull() throws Throwable {
        EBC_AdditionInventoryData result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AdditionInventoryData.class);
        }
        return result;
    }
    
    /**
     * Multi-row load that passes the recorded orderBys to EntityContext. When nothing matches it
     * returns null, not an empty list.
     */
    @Override
    public List<EBC_AdditionInventoryData> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AdditionInventoryData.EBC_AdditionInventoryData);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AdditionInventoryData> resultList = new ArrayList<EBC_AdditionInventoryData>(length);
        // The OID column index is looked up once before the loop, and every row then reads by that
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // For 3 returned rows, this creates 3 entities bound to rows 0, 1 and 2 of the same rst
        // table, in the order the table holds them.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_AdditionInventoryData tmp = new EBC_AdditionInventoryData(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList yields null, which happens whenever no
     * rows were found.
     */
    @Override
    public List<EBC_AdditionInventoryData> loadListNotNull() throws Throwable {
        List<EBC_AdditionInventoryData> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AdditionInventoryData.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through key2ColumnNames before building the OrderByExpression. The key
     * must therefore be one of that map's keys.
     */
    public EBC_AdditionInventoryData_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_AdditionInventoryData.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only delegate to the superclass and return this loader's own type, so chaining
     * keeps access to the table-specific filter methods.
     */
    @Override
    public EBC_AdditionInventoryData_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_AdditionInventoryData_Loader asc() {
        super.asc();
        return this;
    }
}
