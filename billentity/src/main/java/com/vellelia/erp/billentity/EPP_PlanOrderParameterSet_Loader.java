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
 * EPP_PlanOrderParameterSet(EPP_PlanOrderParameterSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanOrderParameterSet_Loader extends AbstractTableLoader<EPP_PlanOrderParameterSet_Loader> {

    /**
     * Protected, so it is reached through EPP_PlanOrderParameterSet.loader; the base class
     * receives the table key to query.
     */
    protected EPP_PlanOrderParameterSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanOrderParameterSet.EPP_PlanOrderParameterSet);
    }
    
    /**
     * Adds a filter value for the Code column and returns this so further filters or a load call
     * can follow.
     */
    public EPP_PlanOrderParameterSet_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_PlanOrderParameterSet.Code, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the found data, using the OID read from row 0; if several rows come back,
     * only the first is wrapped, and no data gives null.
     */
    @Override
    public EPP_PlanOrderParameterSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanOrderParameterSet.EPP_PlanOrderParameterSet);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanOrderParameterSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError with the
     * entity class instead of being returned.
     */
    @Override
    public EPP_PlanOrderParameterSet loadNotNull() throws Throwable {
        EPP_PlanOrderParameterSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanOrderParameterSet.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches; orderBys from the base class is
     * passed along to set the row order.
     */
    @Override
    public List<EPP_PlanOrderParameterSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanOrderParameterSet.EPP_PlanOrderParameterSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanOrderParameterSet> resultList = new ArrayList<EPP_PlanOrderParameterSet>(length);
        // The OID column index is looked up once, so each row read inside the loop uses an index
        // rather than a key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // One entity per row, all sharing the same DataTable rst; three rows give entities on rows
        // 0, 1 and 2 in that order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanOrderParameterSet tmp = new EPP_PlanOrderParameterSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList goes to throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EPP_PlanOrderParameterSet> loadListNotNull() throws Throwable {
        List<EPP_PlanOrderParameterSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanOrderParameterSet.class);
        }
        return result;
    }
    
}
