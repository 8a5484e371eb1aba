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
 * EPM_MaintainPlant4MaintenPlan(EPM_MaintainPlant4MaintenPlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintainPlant4MaintenPlan_Loader extends AbstractTableLoader<EPM_MaintainPlant4MaintenPlan_Loader> {

    /**
     * Protected, so it is reached through EPM_MaintainPlant4MaintenPlan.loader; the table key is
     * fixed for every query it runs.
     */
    protected EPM_MaintainPlant4MaintenPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintainPlant4MaintenPlan.EPM_MaintainPlant4MaintenPlan);
    }
    
    @Override
    public EPM_MaintainPlant4MaintenPlan load() throws Throwable {
        // Looks up a row set matching this loader's conditions; null stands for no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintainPlant4MaintenPlan.EPM_MaintainPlant4MaintenPlan);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 and its OID only; extra rows in the result are not wrapped.
        return new EPM_MaintainPlant4MaintenPlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MaintainPlant4MaintenPlan loadNotNull() throws Throwable {
        EPM_MaintainPlant4MaintenPlan result = load();
        if (result == null) {
            // Raises the not-null error for this class when nothing was loaded.
            throwTableEntityNotNullError(EPM_MaintainPlant4MaintenPlan.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MaintainPlant4MaintenPlan> loadList() throws Throwable {
        // The inherited orderBys decide the order of the returned rows and so of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintainPlant4MaintenPlan.EPM_MaintainPlant4MaintenPlan);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Null comes back for both a missing table and zero rows, never an empty list.
            return null;
        }
        List<EPM_MaintainPlant4MaintenPlan> resultList = new ArrayList<EPM_MaintainPlant4MaintenPlan>(length);
        // The OID column index is computed once outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list refers to the shared DataTable at its own row index, so
            // entity i reads row i.
            EPM_MaintainPlant4MaintenPlan tmp = new EPM_MaintainPlant4MaintenPlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MaintainPlant4MaintenPlan> loadListNotNull() throws Throwable {
        List<EPM_MaintainPlant4MaintenPlan> result = loadList();
        if (result == null) {
            // Raises the list not-null error for this class when loadList gave null.
            throwTableEntityListNotNullError(EPM_MaintainPlant4MaintenPlan.class);
        }
        return result;
    }
    
}
