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
 * EPM_MaintenanceOrder_Routing(EPM_MaintenanceOrder_Routing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrder_Routing_Loader extends AbstractTableLoader<EPM_MaintenanceOrder_Routing_Loader> {

    /**
     * Binds the loader to the EPM_MaintenanceOrder_Routing table key. Callers reach it through
     * EPM_MaintenanceOrder_Routing.loader.
     */
    protected EPM_MaintenanceOrder_Routing_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
    }
    
    /**
     * Each condition method hands its column key and value to the inherited helper and returns
     * this, so calls chain, e.g. loader(ctx).SOID(id).ProcessNo(no).load().
     */
    public EPM_MaintenanceOrder_Routing_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrder_Routing.OID, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing_Loader ProcessNo(String value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrder_Routing.ProcessNo, value);
        return this;
    }
    
    /**
     * Passes the operator string through unchanged, together with the ProcessNo column key and
     * value, to addMetaColumnValueObjectOperator.
     */
    public EPM_MaintenanceOrder_Routing_Loader ProcessNo(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_MaintenanceOrder_Routing.ProcessNo, operator, value);
        return this;
    }
    
    public EPM_MaintenanceOrder_Routing_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrder_Routing.SOID, value);
        return this;
    }
    
    @Override
    public EPM_MaintenanceOrder_Routing load() throws Throwable {
        // A null table means no data was found for the conditions set on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; its OID is read through the system OID column key.
        return new EPM_MaintenanceOrder_Routing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MaintenanceOrder_Routing loadNotNull() throws Throwable {
        EPM_MaintenanceOrder_Routing result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenanceOrder_Routing.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MaintenanceOrder_Routing> loadList() throws Throwable {
        // Uses the orderBys built by orderBy, desc and asc. load above does not pass them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenanceOrder_Routing.EPM_MaintenanceOrder_Routing);
        // A null table and an empty table both give length 0, and both make the method return null
        // instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenanceOrder_Routing> resultList = new ArrayList<EPM_MaintenanceOrder_Routing>(length);
        // The OID column index is resolved once, then reused for every row of the shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MaintenanceOrder_Routing tmp = new EPM_MaintenanceOrder_Routing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MaintenanceOrder_Routing> loadListNotNull() throws Throwable {
        List<EPM_MaintenanceOrder_Routing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenanceOrder_Routing.class);
        }
        return result;
    }
    
    public EPM_MaintenanceOrder_Routing loadFirstNotNull() throws Throwable {
        // Any non-null list from loadList holds at least one entity, because it returns null when
        // there are no rows. Index 0 is therefore the first row in the requested order.
        List<EPM_MaintenanceOrder_Routing> result = loadListNotNull();
        return result.get(0);
    }
    
    public EPM_MaintenanceOrder_Routing_Loader orderBy(String fieldKey) {
        // Translates the field key through key2ColumnNames before building the sort expression. A
        // key outside that map gives OrderByExpression a null column name.
        super.orderBy(new OrderByExpression(EPM_MaintenanceOrder_Routing.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPM_MaintenanceOrder_Routing_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPM_MaintenanceOrder_Routing_Loader asc() {
        super.asc();
        return this;
    }
}
