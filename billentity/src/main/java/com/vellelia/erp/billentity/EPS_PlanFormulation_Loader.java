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
 * EPS_PlanFormulation(EPS_PlanFormulation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanFormulation_Loader extends AbstractTableLoader<EPS_PlanFormulation_Loader> {

    /**
     * Protected: instances come from EPS_PlanFormulation.loader(context). The table name passed to
     * super is the table that every query from this loader targets.
     */
    protected EPS_PlanFormulation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_PlanFormulation.EPS_PlanFormulation);
    }
    
    /**
     * Adds a ProjectID condition through addMetaColumnValue and returns this, so it can be chained
     * with ProjectPlanID.
     */
    public EPS_PlanFormulation_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanFormulation.ProjectID, value);
        return this;
    }
    
    public EPS_PlanFormulation_Loader ProjectPlanID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanFormulation.ProjectPlanID, value);
        return this;
    }
    
    @Override
    public EPS_PlanFormulation load() throws Throwable {
        // Finds data matching the conditions collected on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_PlanFormulation.EPS_PlanFormulation);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID by the OID system key; any other rows in rst are not
        // wrapped.
        return new EPS_PlanFormulation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_PlanFormulation loadNotNull() throws Throwable {
        EPS_PlanFormulation result = load();
        if (result == null) {
            // Called when load found no data, so a missing row becomes an error instead of a null
            // result.
            throwTableEntityNotNullError(EPS_PlanFormulation.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_PlanFormulation> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_PlanFormulation.EPS_PlanFormulation);
        // A null table counts as zero rows, and zero rows return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_PlanFormulation> resultList = new ArrayList<EPS_PlanFormulation>(length);
        // The OID column index is resolved once, and then each row reads OID by position. For
        // example, 3 rows give 3 entities at rowIndex 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_PlanFormulation tmp = new EPS_PlanFormulation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_PlanFormulation> loadListNotNull() throws Throwable {
        List<EPS_PlanFormulation> result = loadList();
        if (result == null) {
            // Reached both for a null table and for an empty one, because loadList returns null in
            // both cases.
            throwTableEntityListNotNullError(EPS_PlanFormulation.class);
        }
        return result;
    }
    
}
