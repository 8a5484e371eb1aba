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
 * ECO_OrderCostEstimateHead(ECO_OrderCostEstimateHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderCostEstimateHead_Loader extends AbstractTableLoader<ECO_OrderCostEstimateHead_Loader> {

    /**
     * Protected constructor; callers get an instance through
     * ECO_OrderCostEstimateHead.loader(context). It passes the table key to the base loader.
     */
    protected ECO_OrderCostEstimateHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_OrderCostEstimateHead.ECO_OrderCostEstimateHead);
    }
    
    /**
     * Records the value for the ProductionOrderSOID column through addMetaColumnValue, then
     * returns this so that further conditions can chain.
     */
    public ECO_OrderCostEstimateHead_Loader ProductionOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_OrderCostEstimateHead.ProductionOrderSOID, value);
        return this;
    }
    
    @Override
    public ECO_OrderCostEstimateHead load() throws Throwable {
        // Returns null when nothing is found. Otherwise it wraps row 0 only, reading that row's
        // OID by the system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_OrderCostEstimateHead.ECO_OrderCostEstimateHead);
        if (rst == null) {
            return null;
        }
        return new ECO_OrderCostEstimateHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_OrderCostEstimateHead loadNotNull() throws Throwable {
        // Same lookup as load, except that a missing row raises an error through
        // throwTableEntityNotNullError instead of returning null.
        ECO_OrderCostEstimateHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_OrderCostEstimateHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_OrderCostEstimateHead> loadList() throws Throwable {
        // Passes the inherited orderBys along, so row order in the result follows whatever
        // ordering was set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_OrderCostEstimateHead.ECO_OrderCostEstimateHead);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a table with zero rows yield null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_OrderCostEstimateHead> resultList = new ArrayList<ECO_OrderCostEstimateHead>(length);
        // The OID column index is resolved once, so the loop reads each row's OID by index instead
        // of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex; for example, three rows give
            // entities bound to rows 0, 1 and 2.
            ECO_OrderCostEstimateHead tmp = new ECO_OrderCostEstimateHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_OrderCostEstimateHead> loadListNotNull() throws Throwable {
        // Turns a null from loadList into an error through throwTableEntityListNotNullError, so a
        // returned list always has at least one entry.
        List<ECO_OrderCostEstimateHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_OrderCostEstimateHead.class);
        }
        return result;
    }
    
}
