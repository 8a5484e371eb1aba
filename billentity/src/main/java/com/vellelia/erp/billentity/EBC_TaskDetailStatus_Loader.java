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
 * EBC_TaskDetailStatus(EBC_TaskDetailStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskDetailStatus_Loader extends AbstractTableLoader<EBC_TaskDetailStatus_Loader> {

    /**
     * Binds the loader to the EBC_TaskDetailStatus table. Conditions added by the methods below
     * accumulate on this instance until a load method runs.
     */
    protected EBC_TaskDetailStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskDetailStatus.EBC_TaskDetailStatus);
    }
    
    /**
     * Each filter method records one column condition through addMetaColumnValue and returns this,
     * so conditions chain, e.g. loader(ctx).TaskID(t).FiscalYear(y).loadList().
     */
    public EBC_TaskDetailStatus_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.AccountChartID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader ConsUnitType(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.ConsUnitType, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader DetailStatus(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.DetailStatus, value);
        return this;
    }
    
    /**
     * Array overload: the whole int array is passed as the single value for the DetailStatus
     * condition.
     */
    public EBC_TaskDetailStatus_Loader DetailStatus(int[] value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.DetailStatus, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.DimensionID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader DynConsOrgID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.DynConsOrgID, value);
        return this;
    }
    
    /**
     * Array overload: the whole Long array is passed as the value for the DynConsOrgID condition.
     */
    public EBC_TaskDetailStatus_Loader DynConsOrgID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.DynConsOrgID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.FiscalPeriod, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged to addMetaColumnValueObjectOperator together with
     * the value.
     */
    public EBC_TaskDetailStatus_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_TaskDetailStatus.FiscalPeriod, operator, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.FiscalYear, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.TaskID, value);
        return this;
    }
    
    /**
     * Array overload: the whole Long array is passed as the value for the TaskID condition.
     */
    public EBC_TaskDetailStatus_Loader TaskID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.TaskID, value);
        return this;
    }
    
    public EBC_TaskDetailStatus_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskDetailStatus.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_TaskDetailStatus load() throws Throwable {
        // Queries with this loader's conditions and returns null when no table comes back.
        // Otherwise it wraps row 0, taking that row's OID from the system key column. Any further
        // rows in rst are not wrapped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskDetailStatus.EBC_TaskDetailStatus);
        if (rst == null) {
            return null;
        }
        return new EBC_TaskDetailStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_TaskDetailStatus loadNotNull() throws Throwable {
        // Same query as load. A null result is handed to throwTableEntityNotNullError along with
        // the entity class.
        EBC_TaskDetailStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskDetailStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_TaskDetailStatus> loadList() throws Throwable {
        // Applies the orderBys collected on the loader. A null table and a table with zero rows
        // both make this method return null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskDetailStatus.EBC_TaskDetailStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_TaskDetailStatus> resultList = new ArrayList<EBC_TaskDetailStatus>(length);
        // Resolves the OID column index once, before the loop. Each entity shares rst and differs
        // only by rowIndex: 3 rows give entities at indices 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_TaskDetailStatus tmp = new EBC_TaskDetailStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_TaskDetailStatus> loadListNotNull() throws Throwable {
        // Reports a null list from loadList through throwTableEntityListNotNullError.
        List<EBC_TaskDetailStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskDetailStatus.class);
        }
        return result;
    }
    
}
