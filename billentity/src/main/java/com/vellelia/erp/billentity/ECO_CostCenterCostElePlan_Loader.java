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
 * ECO_CostCenterCostElePlan(ECO_CostCenterCostElePlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCenterCostElePlan_Loader extends AbstractTableLoader<ECO_CostCenterCostElePlan_Loader> {

    /**
     * Binds the loader to the ECO_CostCenterCostElePlan table key, so every filter added below and
     * both queries run against that table.
     */
    protected ECO_CostCenterCostElePlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan);
    }
    
    /**
     * Each filter method records one column-value condition through addMetaColumnValue and returns
     * this, so calls chain, as in .CostCenterID(c).FiscalYear(y).FiscalPeriod(p).load().
     */
    public ECO_CostCenterCostElePlan_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.ActivityTypeID, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.CostCenterID, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.CostElementID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take a primitive int, so unlike the Long filters they can never
     * be given null.
     */
    public ECO_CostCenterCostElePlan_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.FiscalPeriod, value);
        return this;
    }
    
    public ECO_CostCenterCostElePlan_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.FiscalYear, value);
        return this;
    }
    
    /**
     * This loader accepts a VersionID condition, while the ECO_CostCenterCostElementPlan loader in
     * this package does not.
     */
    public ECO_CostCenterCostElePlan_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElePlan.VersionID, value);
        return this;
    }
    
    @Override
    public ECO_CostCenterCostElePlan load() throws Throwable {
        // Queries with the collected conditions; a null result means no matching data and is
        // handed back as null rather than raised.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, its OID read by the system OID key; when several rows match, the
        // others are ignored.
        return new ECO_CostCenterCostElePlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostCenterCostElePlan loadNotNull() throws Throwable {
        // Delegates to load and passes the null case to throwTableEntityNotNullError, for callers
        // that need a row to exist.
        ECO_CostCenterCostElePlan result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostCenterCostElePlan.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostCenterCostElePlan> loadList() throws Throwable {
        // Unlike load, this query also passes orderBys, so the list follows any ordering set on
        // the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostCenterCostElePlan.ECO_CostCenterCostElePlan);
        int length = rst == null ? 0 : rst.size();
        // A null table and a zero-row table both give null, not an empty list, so callers must
        // test for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ECO_CostCenterCostElePlan> resultList = new ArrayList<ECO_CostCenterCostElePlan>(length);
        // The OID column index is resolved once and reused for every row instead of looking the
        // key up each time.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only in row, e.g. three matching
            // rows give entities at rows 0, 1 and 2.
            ECO_CostCenterCostElePlan tmp = new ECO_CostCenterCostElePlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostCenterCostElePlan> loadListNotNull() throws Throwable {
        // Same null test as loadNotNull, so an empty result reaches
        // throwTableEntityListNotNullError.
        List<ECO_CostCenterCostElePlan> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostCenterCostElePlan.class);
        }
        return result;
    }
    
}
