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
 * ECO_ProductionOrder(ECO_ProductionOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ProductionOrder_Loader extends AbstractTableLoader<ECO_ProductionOrder_Loader> {

    /**
     * The protected constructor binds this loader to the ECO_ProductionOrder table key, so every
     * query it builds targets that table.
     */
    protected ECO_ProductionOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ProductionOrder.ECO_ProductionOrder);
    }
    
    /**
     * Records a DocumentNumber condition for the next query and returns this loader, so a call
     * such as DocumentNumber(no).load() sets the filter and fetches in one chain.
     */
    public ECO_ProductionOrder_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ECO_ProductionOrder.DocumentNumber, value);
        return this;
    }
    
    @Override
    public ECO_ProductionOrder load() throws Throwable {
        // Queries with the conditions gathered so far, and a null table gives a null result. The
        // entity wraps row 0 and reads its OID from that row by key, so when several rows match
        // only the first is kept.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ProductionOrder.ECO_ProductionOrder);
        if (rst == null) {
            return null;
        }
        return new ECO_ProductionOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ProductionOrder loadNotNull() throws Throwable {
        // Runs the same lookup as load. A null result is passed to throwTableEntityNotNullError
        // with this entity's class instead of being handed back silently.
        ECO_ProductionOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ProductionOrder.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ProductionOrder> loadList() throws Throwable {
        // Applies the gathered conditions together with orderBys. Both a null table and zero rows
        // make length 0, and that returns null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ProductionOrder.ECO_ProductionOrder);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ProductionOrder> resultList = new ArrayList<ECO_ProductionOrder>(length);
        // The OID column index is found once, so each pass of the loop reads by index. Row i
        // becomes an entity with rowIndex i, which keeps the list in the table's row order, for
        // example three rows give entities at 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ProductionOrder tmp = new ECO_ProductionOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ProductionOrder> loadListNotNull() throws Throwable {
        // Wraps loadList and reports a null list through throwTableEntityListNotNullError with
        // this entity's class.
        List<ECO_ProductionOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ProductionOrder.class);
        }
        return result;
    }
    
}
