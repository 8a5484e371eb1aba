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
 * EBC_TaskOverallStatus(EBC_TaskOverallStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskOverallStatus_Loader extends AbstractTableLoader<EBC_TaskOverallStatus_Loader> {

    /**
     * The constructor is protected, so loaders come from EBC_TaskOverallStatus.loader(context).
     * Every query targets the EBC_TaskOverallStatus table.
     */
    protected EBC_TaskOverallStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskOverallStatus.EBC_TaskOverallStatus);
    }
    
    /**
     * Each condition method records one column value through addMetaColumnValue and returns this
     * for chaining, for example loader(ctx).FiscalYear(y).FiscalPeriod(p).VersionID(v).load().
     */
    public EBC_TaskOverallStatus_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.AccountChartID, value);
        return this;
    }
    
    /**
     * The int is autoboxed when it is recorded as a condition.
     */
    public EBC_TaskOverallStatus_Loader ConsUnitType(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.ConsUnitType, value);
        return this;
    }
    
    public EBC_TaskOverallStatus_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.DimensionID, value);
        return this;
    }
    
    public EBC_TaskOverallStatus_Loader DynConsOrgID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.DynConsOrgID, value);
        return this;
    }
    
    /**
     * This overload passes the whole Long array to addMetaColumnValue as the condition value for
     * DynConsOrgID, instead of a single Long.
     */
    public EBC_TaskOverallStatus_Loader DynConsOrgID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.DynConsOrgID, value);
        return this;
    }
    
    public EBC_TaskOverallStatus_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.FiscalPeriod, value);
        return this;
    }
    
    public EBC_TaskOverallStatus_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.FiscalYear, value);
        return this;
    }
    
    /**
     * TaskCategory can be used as a filter, but the loader has no filter method for OverAllStatus
     * or FiscalYearPeriod.
     */
    public EBC_TaskOverallStatus_Loader TaskCategory(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.TaskCategory, value);
        return this;
    }
    
    public EBC_TaskOverallStatus_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskOverallStatus.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_TaskOverallStatus load() throws Throwable {
        // The lookup uses the conditions recorded so far. A null result is returned as a null
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskOverallStatus.EBC_TaskOverallStatus);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by system key. Any further rows are ignored.
        return new EBC_TaskOverallStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_TaskOverallStatus loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError together with this entity
        // class.
        EBC_TaskOverallStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskOverallStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_TaskOverallStatus> loadList() throws Throwable {
        // Rows are ordered by the inherited orderBys field.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskOverallStatus.EBC_TaskOverallStatus);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both produce null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EBC_TaskOverallStatus> resultList = new ArrayList<EBC_TaskOverallStatus>(length);
        // The OID column index is found once, so the loop reads each OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex. Four rows give entities on rows
            // 0 to 3.
            EBC_TaskOverallStatus tmp = new EBC_TaskOverallStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_TaskOverallStatus> loadListNotNull() throws Throwable {
        // A null from loadList is passed to throwTableEntityListNotNullError with this class.
        List<EBC_TaskOverallStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskOverallStatus.class);
        }
        return result;
    }
    
}
