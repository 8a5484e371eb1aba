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
 * EPP_SchedulingParameters(EPP_SchedulingParameters)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingParameters_Loader extends AbstractTableLoader<EPP_SchedulingParameters_Loader> {

    /**
     * Binds the loader to the context and to the EPP_SchedulingParameters table key used by every
     * lookup below.
     */
    protected EPP_SchedulingParameters_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SchedulingParameters.EPP_SchedulingParameters);
    }
    
    /**
     * Records a condition on PlanOrderParameterSetID and returns this, so calls chain, e.g.
     * loader(ctx).PlantID(p).ProductOrderTypeID(t).load().
     */
    public EPP_SchedulingParameters_Loader PlanOrderParameterSetID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingParameters.PlanOrderParameterSetID, value);
        return this;
    }
    
    public EPP_SchedulingParameters_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingParameters.PlantID, value);
        return this;
    }
    
    /**
     * Like the other setters, each call adds one more column condition to this loader; they
     * accumulate until a load method runs.
     */
    public EPP_SchedulingParameters_Loader ProductOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingParameters.ProductOrderTypeID, value);
        return this;
    }
    
    public EPP_SchedulingParameters_Loader ProductionSchedulerID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingParameters.ProductionSchedulerID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, unlike the Long id setters above, so this condition can never be
     * given null.
     */
    public EPP_SchedulingParameters_Loader SchedulingParasOrderType(int value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingParameters.SchedulingParasOrderType, value);
        return this;
    }
    
    /**
     * Returns null when the lookup returns null; otherwise builds the entity from row 0, using
     * that row's OID system column as its id.
     */
    @Override
    public EPP_SchedulingParameters load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SchedulingParameters.EPP_SchedulingParameters);
        if (rst == null) {
            return null;
        }
        return new EPP_SchedulingParameters(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null from load into a call to throwTableEntityNotNullError instead of returning it.
     */
    @Override
    public EPP_SchedulingParameters loadNotNull() throws Throwable {
        EPP_SchedulingParameters result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SchedulingParameters.class);
        }
        return result;
    }
    
    /**
     * A null or zero-row result gives null rather than an empty list; otherwise one entity per
     * row, all sharing the same DataTable.
     */
    @Override
    public List<EPP_SchedulingParameters> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SchedulingParameters.EPP_SchedulingParameters);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_SchedulingParameters> resultList = new ArrayList<EPP_SchedulingParameters>(length);
        // The OID column index is resolved once and reused for every row, e.g. rows 0 to 4 of a
        // 5-row table give five entities with their own ids.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_SchedulingParameters tmp = new EPP_SchedulingParameters(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError, so callers that cannot handle null
     * use this method.
     */
    @Override
    public List<EPP_SchedulingParameters> loadListNotNull() throws Throwable {
        List<EPP_SchedulingParameters> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SchedulingParameters.class);
        }
        return result;
    }
    
}
