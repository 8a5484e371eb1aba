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
 * ECO_CostCenterCostElementPlan(ECO_CostCenterCostElementPlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_CostCenterCostElementPlan_Loader extends AbstractTableLoader<ECO_CostCenterCostElementPlan_Loader> {

    /**
     * Ties the loader to the ECO_CostCenterCostElementPlan table key, which both queries below
     * reuse.
     */
    protected ECO_CostCenterCostElementPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_CostCenterCostElementPlan.ECO_CostCenterCostElementPlan);
    }
    
    /**
     * Each filter adds one column-value condition via addMetaColumnValue and returns this, so
     * conditions chain before a load call.
     */
    public ECO_CostCenterCostElementPlan_Loader ActivityTypeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElementPlan.ActivityTypeID, value);
        return this;
    }
    
    public ECO_CostCenterCostElementPlan_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElementPlan.ControllingAreaID, value);
        return this;
    }
    
    public ECO_CostCenterCostElementPlan_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElementPlan.CostCenterID, value);
        return this;
    }
    
    public ECO_CostCenterCostElementPlan_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElementPlan.CostElementID, value);
        return this;
    }
    
    /**
     * Period and year filters take int, so a value is always supplied and cannot be null.
     */
    public ECO_CostCenterCostElementPlan_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElementPlan.FiscalPeriod, value);
        return this;
    }
    
    public ECO_CostCenterCostElementPlan_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_CostCenterCostElementPlan.FiscalYear, value);
        return this;
    }
    
    @Override
    public ECO_CostCenterCostElementPlan load() throws Throwable {
        // Runs the query with the collected conditions; a null table means nothing matched and
        // null is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_CostCenterCostElementPlan.ECO_CostCenterCostElementPlan);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by the system OID key; any further matching rows are
        // dropped.
        return new ECO_CostCenterCostElementPlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_CostCenterCostElementPlan loadNotNull() throws Throwable {
        // Built on load; the null case goes to throwTableEntityNotNullError for callers that
        // require a row.
        ECO_CostCenterCostElementPlan result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_CostCenterCostElementPlan.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_CostCenterCostElementPlan> loadList() throws Throwable {
        // Applies orderBys as well as the conditions, so list order follows ordering set on the
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_CostCenterCostElementPlan.ECO_CostCenterCostElementPlan);
        int length = rst == null ? 0 : rst.size();
        // No table and no rows are treated alike and give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_CostCenterCostElementPlan> resultList = new ArrayList<ECO_CostCenterCostElementPlan>(length);
        // Resolves the OID column position once before the loop so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and is told its row, e.g. two rows give entities at rows 0
            // and 1 with their own OIDs.
            ECO_CostCenterCostElementPlan tmp = new ECO_CostCenterCostElementPlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_CostCenterCostElementPlan> loadListNotNull() throws Throwable {
        // Same null test as loadNotNull, sending an empty result to
        // throwTableEntityListNotNullError.
        List<ECO_CostCenterCostElementPlan> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_CostCenterCostElementPlan.class);
        }
        return result;
    }
    
}
