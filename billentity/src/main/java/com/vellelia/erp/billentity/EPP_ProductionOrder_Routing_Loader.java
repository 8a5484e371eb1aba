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
 * EPP_ProductionOrder_Routing(EPP_ProductionOrder_Routing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder_Routing_Loader extends AbstractTableLoader<EPP_ProductionOrder_Routing_Loader> {

    /**
     * Protected, so instances are made within the package or by subclasses. The table key constant
     * given to the base class names the table that every load method below queries.
     */
    protected EPP_ProductionOrder_Routing_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
    }
    
    /**
     * Each condition method passes its column key and value to the inherited addMetaColumnValue
     * and returns this. That lets several conditions be chained before one load call, e.g.
     * loader.SOID(id).SequenceType(1).loadList().
     */
    public EPP_ProductionOrder_Routing_Loader IsMESRouting(int value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_Routing.IsMESRouting, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_Routing.OID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing_Loader ParentSequenceNo(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_Routing.ParentSequenceNo, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing_Loader ProcessNo(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_Routing.ProcessNo, value);
        return this;
    }
    
    /**
     * Unlike the one-argument ProcessNo, this overload forwards a caller-supplied operator string
     * together with the value, through addMetaColumnValueObjectOperator.
     */
    public EPP_ProductionOrder_Routing_Loader ProcessNo(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductionOrder_Routing.ProcessNo, operator, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_Routing.SOID, value);
        return this;
    }
    
    public EPP_ProductionOrder_Routing_Loader SequenceType(int value) throws Throwable {
        addMetaColumnValue(EPP_ProductionOrder_Routing.SequenceType, value);
        return this;
    }
    
    @Override
    public EPP_ProductionOrder_Routing load() throws Throwable {
        // The loader itself is passed in, carrying the column values gathered by the chained calls
        // above.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
        // No match gives null here rather than an error; loadNotNull is the variant that reports
        // the absence.
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped, with its OID read by the system OID key, so any
        // further rows are ignored. Use loadList when several rows can match.
        return new EPP_ProductionOrder_Routing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProductionOrder_Routing loadNotNull() throws Throwable {
        EPP_ProductionOrder_Routing result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductionOrder_Routing.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProductionOrder_Routing> loadList() throws Throwable {
        // The inherited orderBys are passed along, so the row order, and with it the list order,
        // follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductionOrder_Routing.EPP_ProductionOrder_Routing);
        // A null table counts as zero rows, and zero rows returns null instead of an empty list,
        // so callers must test for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductionOrder_Routing> resultList = new ArrayList<EPP_ProductionOrder_Routing>(length);
        // The OID column index is resolved once before the loop instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only in row index; for three rows
            // the list holds entities on rows 0, 1 and 2, in that order.
            EPP_ProductionOrder_Routing tmp = new EPP_ProductionOrder_Routing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProductionOrder_Routing> loadListNotNull() throws Throwable {
        List<EPP_ProductionOrder_Routing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductionOrder_Routing.class);
        }
        return result;
    }
    
    /**
     * Because loadList returns null rather than an empty list, any non-null list handed back by
     * loadListNotNull has at least one element for get(0).
     */
    public EPP_ProductionOrder_Routing loadFirstNotNull() throws Throwable {
        List<EPP_ProductionOrder_Routing> result = loadListNotNull();
        return result.get(0);
    }
    
}
