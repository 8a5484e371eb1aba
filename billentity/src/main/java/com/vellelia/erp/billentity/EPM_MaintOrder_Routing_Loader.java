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
 * EPM_MaintOrder_Routing(EPM_MaintOrder_Routing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintOrder_Routing_Loader extends AbstractTableLoader<EPM_MaintOrder_Routing_Loader> {

    /**
     * Protected, so callers obtain a loader through EPM_MaintOrder_Routing.loader. It passes the
     * routing table key so the base class queries that table.
     */
    protected EPM_MaintOrder_Routing_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing);
    }
    
    /**
     * Adds OID = value as a condition and returns this for chaining, e.g.
     * loader(ctx).OID(id).load().
     */
    public EPM_MaintOrder_Routing_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintOrder_Routing.OID, value);
        return this;
    }
    
    /**
     * Returns null when EntityContext finds no data. Otherwise only row 0 is wrapped, with its OID
     * read from the system key column.
     */
    @Override
    public EPM_MaintOrder_Routing load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing);
        if (rst == null) {
            return null;
        }
        return new EPM_MaintOrder_Routing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is passed to throwTableEntityNotNullError along with the entity class.
     */
    @Override
    public EPM_MaintOrder_Routing loadNotNull() throws Throwable {
        EPM_MaintOrder_Routing result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintOrder_Routing.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows match. The OID column index is found once
     * before the loop. Every entity shares rst and keeps its own row, so 3 rows give entities for
     * rows 0, 1 and 2.
     */
    @Override
    public List<EPM_MaintOrder_Routing> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintOrder_Routing.EPM_MaintOrder_Routing);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintOrder_Routing> resultList = new ArrayList<EPM_MaintOrder_Routing>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MaintOrder_Routing tmp = new EPM_MaintOrder_Routing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList goes to throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EPM_MaintOrder_Routing> loadListNotNull() throws Throwable {
        List<EPM_MaintOrder_Routing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintOrder_Routing.class);
        }
        return result;
    }
    
}
