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
 * EPP_PlanningAreaDtl(EPP_PlanningAreaDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanningAreaDtl_Loader extends AbstractTableLoader<EPP_PlanningAreaDtl_Loader> {

    /**
     * Protected, so a loader comes from EPP_PlanningAreaDtl.loader. The table key given to the
     * superclass fixes which table is queried.
     */
    protected EPP_PlanningAreaDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanningAreaDtl.EPP_PlanningAreaDtl);
    }
    
    /**
     * Stores a SOID condition through addMetaColumnValue and returns the same loader, so further
     * calls or a load can follow.
     */
    public EPP_PlanningAreaDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanningAreaDtl.SOID, value);
        return this;
    }
    
    /**
     * Uses this loader's conditions for the lookup and returns null when no table comes back.
     * Otherwise the entity is built on row 0, taking its OID from the system OID column.
     */
    @Override
    public EPP_PlanningAreaDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanningAreaDtl.EPP_PlanningAreaDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanningAreaDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load; a null result is handed to throwTableEntityNotNullError with the entity
     * class.
     */
    @Override
    public EPP_PlanningAreaDtl loadNotNull() throws Throwable {
        EPP_PlanningAreaDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanningAreaDtl.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys to the query. An empty or null result returns null rather than a list.
     */
    @Override
    public List<EPP_PlanningAreaDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanningAreaDtl.EPP_PlanningAreaDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanningAreaDtl> resultList = new ArrayList<EPP_PlanningAreaDtl>(length);
        // Resolves the OID column index once and reuses it per row. For example, two matching rows
        // produce entities at rowIndex 0 and 1 over one shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanningAreaDtl tmp = new EPP_PlanningAreaDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_PlanningAreaDtl> loadListNotNull() throws Throwable {
        List<EPP_PlanningAreaDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanningAreaDtl.class);
        }
        return result;
    }
    
}
