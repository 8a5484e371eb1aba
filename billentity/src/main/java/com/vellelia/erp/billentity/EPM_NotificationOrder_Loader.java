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
 * EPM_NotificationOrder(EPM_NotificationOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_NotificationOrder_Loader extends AbstractTableLoader<EPM_NotificationOrder_Loader> {

    /**
     * Binds the loader to the EPM_NotificationOrder table key; load and loadList later pass both
     * this loader and that same key to EntityContext.
     */
    protected EPM_NotificationOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_NotificationOrder.EPM_NotificationOrder);
    }
    
    /**
     * Hands the OrderTypeID column key and the value to addMetaColumnValue, then returns this
     * loader so conditions can be chained before a single load or loadList call.
     */
    public EPM_NotificationOrder_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPM_NotificationOrder.OrderTypeID, value);
        return this;
    }
    
    @Override
    public EPM_NotificationOrder load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_NotificationOrder.EPM_NotificationOrder);
        // A null table is the only case turned into a null result; otherwise row 0 of the returned
        // table is read for the system OID, and the entity wraps that row.
        if (rst == null) {
            return null;
        }
        return new EPM_NotificationOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_NotificationOrder loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError when load gave null, so callers
        // that need a row get the error path instead of their own null check.
        EPM_NotificationOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_NotificationOrder.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_NotificationOrder> loadList() throws Throwable {
        // Unlike load, this call also passes the inherited orderBys to EntityContext along with
        // the loader and the table key.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_NotificationOrder.EPM_NotificationOrder);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list;
        // loadListNotNull depends on that null.
        if (length == 0) {
            return null;
        }
        List<EPM_NotificationOrder> resultList = new ArrayList<EPM_NotificationOrder>(length);
        // The OID column index is found once by key and reused for every row; all entities share
        // rst and differ only in row index, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_NotificationOrder tmp = new EPM_NotificationOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_NotificationOrder> loadListNotNull() throws Throwable {
        // Same pattern as loadNotNull: a null from loadList, meaning no rows, goes to
        // throwTableEntityListNotNullError.
        List<EPM_NotificationOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_NotificationOrder.class);
        }
        return result;
    }
    
}
