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
 * ECO_StatisticalKeyValuePlan(ECO_StatisticalKeyValuePlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_StatisticalKeyValuePlan_Loader extends AbstractTableLoader<ECO_StatisticalKeyValuePlan_Loader> {

    /**
     * Protected, so callers reach it through ECO_StatisticalKeyValuePlan.loader. The table key
     * passed to the base class selects the table the conditions apply to.
     */
    protected ECO_StatisticalKeyValuePlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_StatisticalKeyValuePlan.ECO_StatisticalKeyValuePlan);
    }
    
    /**
     * Each filter records a column condition with addMetaColumnValue and returns this for
     * chaining. No ClientID filter exists here, even though the entity has setClientID.
     */
    public ECO_StatisticalKeyValuePlan_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyValuePlan.ControllingAreaID, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyValuePlan.CostCenterID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear conditions take an int, so they cannot be given as null.
     */
    public ECO_StatisticalKeyValuePlan_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyValuePlan.FiscalPeriod, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyValuePlan.FiscalYear, value);
        return this;
    }
    
    public ECO_StatisticalKeyValuePlan_Loader StatisticalKeyID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyValuePlan.StatisticalKeyID, value);
        return this;
    }
    
    /**
     * VersionID is the last filter. A typical chain ends with VersionID(v).load() or loadList().
     */
    public ECO_StatisticalKeyValuePlan_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_StatisticalKeyValuePlan.VersionID, value);
        return this;
    }
    
    /**
     * A null DataTable gives null. Otherwise only row 0 is wrapped, with its OID read by the
     * system OID key.
     */
    @Override
    public ECO_StatisticalKeyValuePlan load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_StatisticalKeyValuePlan.ECO_StatisticalKeyValuePlan);
        if (rst == null) {
            return null;
        }
        return new ECO_StatisticalKeyValuePlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError with this class.
     */
    @Override
    public ECO_StatisticalKeyValuePlan loadNotNull() throws Throwable {
        ECO_StatisticalKeyValuePlan result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_StatisticalKeyValuePlan.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing is found. A null rst and an rst with zero rows
     * both end here.
     */
    @Override
    public List<ECO_StatisticalKeyValuePlan> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_StatisticalKeyValuePlan.ECO_StatisticalKeyValuePlan);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_StatisticalKeyValuePlan> resultList = new ArrayList<ECO_StatisticalKeyValuePlan>(length);
        // Resolves the OID column index once, outside the loop, and reads every row's OID through
        // it.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // All entities share rst, each at its own rowIndex. Two rows produce two entities on rows
        // 0 and 1.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_StatisticalKeyValuePlan tmp = new ECO_StatisticalKeyValuePlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null list from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_StatisticalKeyValuePlan> loadListNotNull() throws Throwable {
        List<ECO_StatisticalKeyValuePlan> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_StatisticalKeyValuePlan.class);
        }
        return result;
    }
    
}
