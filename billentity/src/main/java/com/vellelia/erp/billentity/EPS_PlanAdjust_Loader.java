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
 * EPS_PlanAdjust(EPS_PlanAdjust)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanAdjust_Loader extends AbstractTableLoader<EPS_PlanAdjust_Loader> {

    /**
     * Only reachable through EPS_PlanAdjust.loader, since the constructor is protected. It hands
     * the EPS_PlanAdjust table key to the superclass.
     */
    protected EPS_PlanAdjust_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_PlanAdjust.EPS_PlanAdjust);
    }
    
    /**
     * Adds a ProjectID condition and returns this loader, so ProjectPlanID can follow in the same
     * chain.
     */
    public EPS_PlanAdjust_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanAdjust.ProjectID, value);
        return this;
    }
    
    /**
     * Adds a condition on ProjectPlanID.
     */
    public EPS_PlanAdjust_Loader ProjectPlanID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanAdjust.ProjectPlanID, value);
        return this;
    }
    
    /**
     * Runs the query with the gathered conditions. A null result is returned as null; otherwise
     * only row 0 is wrapped, with its OID read from that row.
     */
    @Override
    public EPS_PlanAdjust load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_PlanAdjust.EPS_PlanAdjust);
        if (rst == null) {
            return null;
        }
        return new EPS_PlanAdjust(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError instead of
     * returning it.
     */
    @Override
    public EPS_PlanAdjust loadNotNull() throws Throwable {
        EPS_PlanAdjust result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_PlanAdjust.class);
        }
        return result;
    }
    
    /**
     * An absent or zero-row result gives null rather than an empty list. Otherwise each row
     * becomes one EPS_PlanAdjust over the same DataTable, and orderBys sets the row order.
     */
    @Override
    public List<EPS_PlanAdjust> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_PlanAdjust.EPS_PlanAdjust);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_PlanAdjust> resultList = new ArrayList<EPS_PlanAdjust>(length);
        // The OID column position is found once, before the per-row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_PlanAdjust tmp = new EPS_PlanAdjust(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Routes loadList's null to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPS_PlanAdjust> loadListNotNull() throws Throwable {
        List<EPS_PlanAdjust> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_PlanAdjust.class);
        }
        return result;
    }
    
}
