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
 * EPP_ProductionOrder_QtyWork(EPP_ProductionOrder_QtyWork)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_QtyWork_Loader extends AbstractTableLoader<EPP_ProductionOrder_QtyWork_Loader> {

    /**
     * Binds the loader to the EPP_ProductionOrder_QtyWork table key through AbstractTableLoader,
     * so every criterion added later and every query run by load or loadList targets that table.
     */
    protected EPP_ProductionOrder_QtyWork_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork);
    }
    
    /**
     * Records POID as a filter value in the loader's criteria and returns this, so filters can be
     * chained before load or loadList runs the query.
     */
    public EPP_ProductionOrder_QtyWork_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_QtyWork.POID, value);
        return this;
    }
    
    @Override
    public EPP_ProductionOrder_QtyWork load() throws Throwable {
        // Passes this loader itself as the query criteria; when the result is null the method
        // returns null and builds no entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, so if several rows match the rest are ignored; the OID is read by
        // the system OID column key, and the four-argument constructor gives an entity with no
        // parent bill.
        return new EPP_ProductionOrder_QtyWork(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProductionOrder_QtyWork loadNotNull() throws Throwable {
        // Same query as load; on a null result it calls throwTableEntityNotNullError with the
        // entity class before the return is reached.
        EPP_ProductionOrder_QtyWork result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductionOrder_QtyWork.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProductionOrder_QtyWork> loadList() throws Throwable {
        // Unlike load, this passes the base loader's orderBys, which decide the order of the
        // returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductionOrder_QtyWork.EPP_ProductionOrder_QtyWork);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null rather than an empty list, so
        // callers must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPP_ProductionOrder_QtyWork> resultList = new ArrayList<EPP_ProductionOrder_QtyWork>(length);
        // The OID column index is looked up once, outside the loop; every entity shares the same
        // DataTable and differs only in its row index, e.g. a three-row result yields entities for
        // rows 0, 1 and 2 in that order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductionOrder_QtyWork tmp = new EPP_ProductionOrder_QtyWork(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProductionOrder_QtyWork> loadListNotNull() throws Throwable {
        // Turns the null that loadList returns for no rows into a call to
        // throwTableEntityListNotNullError with the entity class.
        List<EPP_ProductionOrder_QtyWork> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductionOrder_QtyWork.class);
        }
        return result;
    }
    
}
