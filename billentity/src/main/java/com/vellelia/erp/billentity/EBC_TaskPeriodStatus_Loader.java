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
 * EBC_TaskPeriodStatus(EBC_TaskPeriodStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskPeriodStatus_Loader extends AbstractTableLoader<EBC_TaskPeriodStatus_Loader> {

    /**
     * The constructor is protected, so loaders are obtained through
     * EBC_TaskPeriodStatus.loader(context). All queries go to the EBC_TaskPeriodStatus table.
     */
    protected EBC_TaskPeriodStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskPeriodStatus.EBC_TaskPeriodStatus);
    }
    
    /**
     * Each condition method adds one column value through addMetaColumnValue and returns this, so
     * conditions chain, for example
     * loader(ctx).FiscalYear(y).FiscalPeriod(p).DimensionID(d).load().
     */
    public EBC_TaskPeriodStatus_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.AccountChartID, value);
        return this;
    }
    
    /**
     * The int is autoboxed before it is recorded as a condition.
     */
    public EBC_TaskPeriodStatus_Loader ConsUnitType(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.ConsUnitType, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.DimensionID, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus_Loader DynConsOrgID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.DynConsOrgID, value);
        return this;
    }
    
    /**
     * Array overload. The whole Long array becomes the condition value for DynConsOrgID instead of
     * a single value.
     */
    public EBC_TaskPeriodStatus_Loader DynConsOrgID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.DynConsOrgID, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.FiscalPeriod, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.FiscalYear, value);
        return this;
    }
    
    public EBC_TaskPeriodStatus_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskPeriodStatus.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_TaskPeriodStatus load() throws Throwable {
        // The lookup runs with the recorded conditions. A null result is passed back as a null
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskPeriodStatus.EBC_TaskPeriodStatus);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by system key. Any further rows are ignored.
        return new EBC_TaskPeriodStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_TaskPeriodStatus loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError together with this class.
        EBC_TaskPeriodStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskPeriodStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_TaskPeriodStatus> loadList() throws Throwable {
        // Ordering comes from the inherited orderBys field.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskPeriodStatus.EBC_TaskPeriodStatus);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null rather than an empty list.
        // loadListNotNull is the variant for callers that need a result.
        if (length == 0) {
            return null;
        }
        List<EBC_TaskPeriodStatus> resultList = new ArrayList<EBC_TaskPeriodStatus>(length);
        // The OID column index is resolved once before the loop, so each row's OID is read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex. Two rows give entities on rows 0
            // and 1.
            EBC_TaskPeriodStatus tmp = new EBC_TaskPeriodStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_TaskPeriodStatus> loadListNotNull() throws Throwable {
        // A null from loadList is passed to throwTableEntityListNotNullError with this class.
        List<EBC_TaskPeriodStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskPeriodStatus.class);
        }
        return result;
    }
    
}
