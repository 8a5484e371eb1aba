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
 * ECO_PMOrderCostHead(ECO_PMOrderCostHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PMOrderCostHead_Loader extends AbstractTableLoader<ECO_PMOrderCostHead_Loader> {

    /**
     * Protected, so instances come from ECO_PMOrderCostHead.loader. The superclass receives the
     * table key that the queries run against.
     */
    protected ECO_PMOrderCostHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PMOrderCostHead.ECO_PMOrderCostHead);
    }
    
    /**
     * Records value as the condition on the OrderID column for later load calls, and returns this
     * for chaining.
     */
    public ECO_PMOrderCostHead_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PMOrderCostHead.OrderID, value);
        return this;
    }
    
    /**
     * Queries with the conditions set on this loader and returns null when nothing is found.
     * Otherwise it wraps row 0 only, with the OID read from that row.
     */
    @Override
    public ECO_PMOrderCostHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PMOrderCostHead.ECO_PMOrderCostHead);
        if (rst == null) {
            return null;
        }
        return new ECO_PMOrderCostHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is handed to throwTableEntityNotNullError with this
     * entity's class.
     */
    @Override
    public ECO_PMOrderCostHead loadNotNull() throws Throwable {
        ECO_PMOrderCostHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PMOrderCostHead.class);
        }
        return result;
    }
    
    /**
     * Rows come ordered by orderBys. No rows gives null rather than an empty list. Each entity
     * shares rst and keeps its own row index.
     */
    @Override
    public List<ECO_PMOrderCostHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PMOrderCostHead.ECO_PMOrderCostHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PMOrderCostHead> resultList = new ArrayList<ECO_PMOrderCostHead>(length);
        // The OID column index is found once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PMOrderCostHead tmp = new ECO_PMOrderCostHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and hands a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_PMOrderCostHead> loadListNotNull() throws Throwable {
        List<ECO_PMOrderCostHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PMOrderCostHead.class);
        }
        return result;
    }
    
}
