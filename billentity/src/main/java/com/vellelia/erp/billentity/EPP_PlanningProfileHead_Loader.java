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
 * EPP_PlanningProfileHead(EPP_PlanningProfileHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanningProfileHead_Loader extends AbstractTableLoader<EPP_PlanningProfileHead_Loader> {

    /**
     * Protected, so callers reach it through EPP_PlanningProfileHead.loader. The superclass is
     * told which table its conditions refer to.
     */
    protected EPP_PlanningProfileHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanningProfileHead.EPP_PlanningProfileHead);
    }
    
    /**
     * Filters by material rather than by SOID: it records value against the MaterialID column
     * through addMetaColumnValue and returns this, as in loader(ctx).MaterialID(m).load().
     */
    public EPP_PlanningProfileHead_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanningProfileHead.MaterialID, value);
        return this;
    }
    
    /**
     * Queries with the gathered conditions and returns null on no table. Otherwise only row 0
     * becomes the entity, with its OID read from the system OID column.
     */
    @Override
    public EPP_PlanningProfileHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanningProfileHead.EPP_PlanningProfileHead);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanningProfileHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Not-null form of load: an absent row is reported through throwTableEntityNotNullError with
     * this class.
     */
    @Override
    public EPP_PlanningProfileHead loadNotNull() throws Throwable {
        EPP_PlanningProfileHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanningProfileHead.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys to the list query. Null or zero rows yield null, not an empty list.
     */
    @Override
    public List<EPP_PlanningProfileHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanningProfileHead.EPP_PlanningProfileHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanningProfileHead> resultList = new ArrayList<EPP_PlanningProfileHead>(length);
        // The OID column index is resolved once. For example, rows 0 to 2 of one result each
        // become an entity sharing rst, each with its own oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanningProfileHead tmp = new EPP_PlanningProfileHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null result from loadList is forwarded to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_PlanningProfileHead> loadListNotNull() throws Throwable {
        List<EPP_PlanningProfileHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanningProfileHead.class);
        }
        return result;
    }
    
}
