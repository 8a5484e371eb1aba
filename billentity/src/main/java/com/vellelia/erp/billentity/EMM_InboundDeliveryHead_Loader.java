/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_InboundDeliveryHead(EMM_InboundDeliveryHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_InboundDeliveryHead_Loader extends AbstractTableLoader<EMM_InboundDeliveryHead_Loader> {

    /**
     * Protected, so instances come from a factory in the package or from a subclass; the table key
     * handed to the base class binds this loader to that one table.
     */
    protected EMM_InboundDeliveryHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_InboundDeliveryHead.EMM_InboundDeliveryHead);
    }
    
    @Override
    public EMM_InboundDeliveryHead load() throws Throwable {
        // The loader passes itself, so the conditions set on it reach the query; a null result
        // means no row matched and is returned as null rather than thrown.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_InboundDeliveryHead.EMM_InboundDeliveryHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read through the system key column, so any further
        // rows in the result are ignored here.
        return new EMM_InboundDeliveryHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_InboundDeliveryHead loadNotNull() throws Throwable {
        EMM_InboundDeliveryHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_InboundDeliveryHead.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_InboundDeliveryHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_InboundDeliveryHead.EMM_InboundDeliveryHead);
        // A null table and an empty one both give null, not an empty list; loadListNotNull and
        // loadFirst rely on this, and it keeps get(0) in loadFirst from meeting an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_InboundDeliveryHead> resultList = new ArrayList<EMM_InboundDeliveryHead>(length);
        // The OID column index is resolved once, so each row read in the loop uses the index
        // instead of a key lookup.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by the row index it points
            // at.
            EMM_InboundDeliveryHead tmp = new EMM_InboundDeliveryHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_InboundDeliveryHead> loadListNotNull() throws Throwable {
        List<EMM_InboundDeliveryHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_InboundDeliveryHead.class);
        }
        return result;
    }
    
    /**
     * Loads the whole list and takes its head, so the order set through orderBy, asc or desc
     * decides which row comes back.
     */
    public EMM_InboundDeliveryHead loadFirst() throws Throwable {
        List<EMM_InboundDeliveryHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * The field key is mapped to a column name through the entity's key table before the sort
     * expression is built; returning this lets calls chain, for example
     * orderBy(key).desc().loadList().
     */
    public EMM_InboundDeliveryHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_InboundDeliveryHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EMM_InboundDeliveryHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_InboundDeliveryHead_Loader asc() {
        super.asc();
        return this;
    }
}
