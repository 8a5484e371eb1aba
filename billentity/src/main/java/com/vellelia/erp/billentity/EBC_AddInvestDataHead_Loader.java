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
 * EBC_AddInvestDataHead(EBC_AddInvestDataHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AddInvestDataHead_Loader extends AbstractTableLoader<EBC_AddInvestDataHead_Loader> {

    /**
     * Reached through EBC_AddInvestDataHead.loader. It registers this table's key for queries.
     */
    protected EBC_AddInvestDataHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AddInvestDataHead.EBC_AddInvestDataHead);
    }
    
    /**
     * Each filter method records one column value and returns this, so filters chain, for example
     * loader(context).FiscalYear(y).FiscalPeriod(p).VersionID(v).load().
     */
    public EBC_AddInvestDataHead_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.AccountChartID, value);
        return this;
    }
    
    public EBC_AddInvestDataHead_Loader CIActivityID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.CIActivityID, value);
        return this;
    }
    
    public EBC_AddInvestDataHead_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.DimensionID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null period cannot be passed. The value is recorded as given.
     */
    public EBC_AddInvestDataHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.FiscalPeriod, value);
        return this;
    }
    
    public EBC_AddInvestDataHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.FiscalYear, value);
        return this;
    }
    
    /**
     * A separate filter on the FiscalYearPeriod column. It records only its own value and does not
     * set FiscalYear or FiscalPeriod.
     */
    public EBC_AddInvestDataHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.FiscalYearPeriod, value);
        return this;
    }
    
    public EBC_AddInvestDataHead_Loader InvesteeConsUnitID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.InvesteeConsUnitID, value);
        return this;
    }
    
    /**
     * Array overload for the same column. The whole array is given to addMetaColumnValue as the
     * value.
     */
    public EBC_AddInvestDataHead_Loader InvesteeConsUnitID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.InvesteeConsUnitID, value);
        return this;
    }
    
    public EBC_AddInvestDataHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AddInvestDataHead.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_AddInvestDataHead load() throws Throwable {
        // A null result means no row matched the filters.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AddInvestDataHead.EBC_AddInvestDataHead);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, using the four-argument constructor, so the entity has no parent bill.
        return new EBC_AddInvestDataHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_AddInvestDataHead loadNotNull() throws Throwable {
        // Built on load. throwTableEntityNotNullError is called with this class when nothing
        // matched.
        EBC_AddInvestDataHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AddInvestDataHead.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_AddInvestDataHead> loadList() throws Throwable {
        // Passes orderBys, so the list order follows what was requested on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AddInvestDataHead.EBC_AddInvestDataHead);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_AddInvestDataHead> resultList = new ArrayList<EBC_AddInvestDataHead>(length);
        // Looked up once, so the loop reads each OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by rowIndex. None of them is bound to a
            // parent bill.
            EBC_AddInvestDataHead tmp = new EBC_AddInvestDataHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_AddInvestDataHead> loadListNotNull() throws Throwable {
        List<EBC_AddInvestDataHead> result = loadList();
        if (result == null) {
            // Called when loadList found no rows.
            throwTableEntityListNotNullError(EBC_AddInvestDataHead.class);
        }
        return result;
    }
    
}
