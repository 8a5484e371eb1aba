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
 * EPM_MaintenanceMultiPlanCycle(EPM_MaintenanceMultiPlanCycle)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceMultiPlanCycle_Loader extends AbstractTableLoader<EPM_MaintenanceMultiPlanCycle_Loader> {

    /**
     * Binds the query to the EPM_MaintenanceMultiPlanCycle table. Callers reach it through
     * EPM_MaintenanceMultiPlanCycle.loader.
     */
    protected EPM_MaintenanceMultiPlanCycle_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle);
    }
    
    /**
     * Adds a CycleSetSeq condition with value and returns this, e.g.
     * loader(ctx).SOID(s).CycleSetSeq(2).loadList().
     */
    public EPM_MaintenanceMultiPlanCycle_Loader CycleSetSeq(int value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceMultiPlanCycle.CycleSetSeq, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this loader so more conditions can follow.
     */
    public EPM_MaintenanceMultiPlanCycle_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceMultiPlanCycle.SOID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext.findTableEntityData gives no table. Otherwise it wraps row 0
     * with the OID read by the system key, so only the first matching row is returned.
     */
    @Override
    public EPM_MaintenanceMultiPlanCycle load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle);
        if (rst == null) {
            return null;
        }
        return new EPM_MaintenanceMultiPlanCycle(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is passed to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public EPM_MaintenanceMultiPlanCycle loadNotNull() throws Throwable {
        EPM_MaintenanceMultiPlanCycle result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenanceMultiPlanCycle.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys and returns null rather than an empty list when nothing matches. The OID
     * column index is resolved once, and each row becomes its own entity over the shared
     * DataTable.
     */
    @Override
    public List<EPM_MaintenanceMultiPlanCycle> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenanceMultiPlanCycle.EPM_MaintenanceMultiPlanCycle);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenanceMultiPlanCycle> resultList = new ArrayList<EPM_MaintenanceMultiPlanCycle>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MaintenanceMultiPlanCycle tmp = new EPM_MaintenanceMultiPlanCycle(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, with the null case handed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPM_MaintenanceMultiPlanCycle> loadListNotNull() throws Throwable {
        List<EPM_MaintenanceMultiPlanCycle> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenanceMultiPlanCycle.class);
        }
        return result;
    }
    
}
