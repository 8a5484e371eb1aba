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
 * EPM_MaintPlanningPlant(EPM_MaintPlanningPlant)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintPlanningPlant_Loader extends AbstractTableLoader<EPM_MaintPlanningPlant_Loader> {

    /**
     * Protected, so callers obtain it through EPM_MaintPlanningPlant.loader; it registers the
     * table key the queries run against.
     */
    protected EPM_MaintPlanningPlant_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintPlanningPlant.EPM_MaintPlanningPlant);
    }
    
    @Override
    public EPM_MaintPlanningPlant load() throws Throwable {
        // Looks up data matching this loader's conditions; a null table means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintPlanningPlant.EPM_MaintPlanningPlant);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the system key; any further rows the query returned
        // are ignored here.
        return new EPM_MaintPlanningPlant(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MaintPlanningPlant loadNotNull() throws Throwable {
        EPM_MaintPlanningPlant result = load();
        if (result == null) {
            // Raises the table-entity not-null error for this class when load found nothing.
            throwTableEntityNotNullError(EPM_MaintPlanningPlant.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MaintPlanningPlant> loadList() throws Throwable {
        // Queries with the inherited orderBys, so the list follows their row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintPlanningPlant.EPM_MaintPlanningPlant);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // No rows gives null, not an empty list; use loadListNotNull when a list is required.
            return null;
        }
        List<EPM_MaintPlanningPlant> resultList = new ArrayList<EPM_MaintPlanningPlant>(length);
        // The OID column index is looked up once and reused for every row instead of resolving the
        // key per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by row index; three rows
            // give entities on rows 0, 1 and 2.
            EPM_MaintPlanningPlant tmp = new EPM_MaintPlanningPlant(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MaintPlanningPlant> loadListNotNull() throws Throwable {
        List<EPM_MaintPlanningPlant> result = loadList();
        if (result == null) {
            // Raises the list not-null error for this class when loadList returned null, which
            // covers both a missing table and zero rows.
            throwTableEntityListNotNullError(EPM_MaintPlanningPlant.class);
        }
        return result;
    }
    
}
