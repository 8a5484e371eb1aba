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
 * EPA_ActiveIncomingSaleOrder(EPA_ActiveIncomingSaleOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_ActiveIncomingSaleOrder_Loader extends AbstractTableLoader<EPA_ActiveIncomingSaleOrder_Loader> {

    /**
     * Binds the loader to the caller's RichDocumentContext and to the EPA_ActiveIncomingSaleOrder
     * table key, which each query below names again.
     */
    protected EPA_ActiveIncomingSaleOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_ActiveIncomingSaleOrder.EPA_ActiveIncomingSaleOrder);
    }
    
    /**
     * Adds a ControllingAreaID condition through the inherited addMetaColumnValue and returns this
     * loader, so calls can chain straight into load or loadList.
     */
    public EPA_ActiveIncomingSaleOrder_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPA_ActiveIncomingSaleOrder.ControllingAreaID, value);
        return this;
    }
    
    @Override
    public EPA_ActiveIncomingSaleOrder load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_ActiveIncomingSaleOrder.EPA_ActiveIncomingSaleOrder);
        // A null DataTable means nothing matched, so the single-row path yields null rather than
        // an entity.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped: its OID, read by column key, becomes the entity's id, and the
        // entity is built over that same DataTable.
        return new EPA_ActiveIncomingSaleOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPA_ActiveIncomingSaleOrder loadNotNull() throws Throwable {
        EPA_ActiveIncomingSaleOrder result = load();
        // An empty lookup is passed with the entity class to throwTableEntityNotNullError instead
        // of reaching the caller as null.
        if (result == null) {
            throwTableEntityNotNullError(EPA_ActiveIncomingSaleOrder.class);
        }
        return result;
    }
    
    @Override
    public List<EPA_ActiveIncomingSaleOrder> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_ActiveIncomingSaleOrder.EPA_ActiveIncomingSaleOrder);
        // A null table and a table with no rows are treated alike, so loadList returns null, not
        // an empty list, when nothing matches.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_ActiveIncomingSaleOrder> resultList = new ArrayList<EPA_ActiveIncomingSaleOrder>(length);
        // The OID column index is resolved once before the loop instead of by key on every row, as
        // load does for its single row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex; with three rows the list holds
            // entities at rows 0, 1 and 2.
            EPA_ActiveIncomingSaleOrder tmp = new EPA_ActiveIncomingSaleOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPA_ActiveIncomingSaleOrder> loadListNotNull() throws Throwable {
        List<EPA_ActiveIncomingSaleOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_ActiveIncomingSaleOrder.class);
        }
        return result;
    }
    
}
