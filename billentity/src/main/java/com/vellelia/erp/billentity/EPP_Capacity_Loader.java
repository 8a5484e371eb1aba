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
 * EPP_Capacity(EPP_Capacity)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Capacity_Loader extends AbstractTableLoader<EPP_Capacity_Loader> {

    /**
     * Targets the EPP_Capacity table for every lookup this loader runs.
     */
    protected EPP_Capacity_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Capacity.EPP_Capacity);
    }
    
    /**
     * Records WorkCenterID as a column value for the lookup and returns this, so calls chain, e.g.
     * loader.WorkCenterID(w).WorkCenter_Capacity_ItemID(i).load().
     */
    public EPP_Capacity_Loader WorkCenterID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Capacity.WorkCenterID, value);
        return this;
    }
    
    public EPP_Capacity_Loader WorkCenter_Capacity_ItemID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Capacity.WorkCenter_Capacity_ItemID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found; otherwise wraps row 0 of the result, with its OID read
     * by the system OID key, so any further rows in the result are not returned.
     */
    @Override
    public EPP_Capacity load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Capacity.EPP_Capacity);
        if (rst == null) {
            return null;
        }
        return new EPP_Capacity(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is passed to throwTableEntityNotNullError with
     * EPP_Capacity.class.
     */
    @Override
    public EPP_Capacity loadNotNull() throws Throwable {
        EPP_Capacity result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Capacity.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys to the lookup; a null or empty result gives null, not an empty list.
     */
    @Override
    public List<EPP_Capacity> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Capacity.EPP_Capacity);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Capacity> resultList = new ArrayList<EPP_Capacity>(length);
        // The OID column index is found once so each row's OID is read by index; for three rows
        // the list holds three entities on rows 0, 1 and 2 of the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Capacity tmp = new EPP_Capacity(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returned null, which covers both no
     * result and zero rows.
     */
    @Override
    public List<EPP_Capacity> loadListNotNull() throws Throwable {
        List<EPP_Capacity> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Capacity.class);
        }
        return result;
    }
    
}
