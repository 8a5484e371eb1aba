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
 * EPP_Routing(EPP_Routing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_Loader extends AbstractTableLoader<EPP_Routing_Loader> {

    /**
     * Binds the base loader to the EPP_Routing table key, so every condition and lookup below
     * refers to that table.
     */
    protected EPP_Routing_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Routing.EPP_Routing);
    }
    
    /**
     * GroupCounter takes an int while PlantID takes a Long; each condition method forwards its
     * column key and value to addMetaColumnValue and returns this for chaining.
     */
    public EPP_Routing_Loader GroupCounter(int value) throws Throwable {
        addMetaColumnValue(EPP_Routing.GroupCounter, value);
        return this;
    }
    
    public EPP_Routing_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing.PlantID, value);
        return this;
    }
    
    public EPP_Routing_Loader RoutingGroup(String value) throws Throwable {
        addMetaColumnValue(EPP_Routing.RoutingGroup, value);
        return this;
    }
    
    public EPP_Routing_Loader RoutingListType(String value) throws Throwable {
        addMetaColumnValue(EPP_Routing.RoutingListType, value);
        return this;
    }
    
    @Override
    public EPP_Routing load() throws Throwable {
        // Builds the entity from row 0 only, using that row's OID; a null lookup result returns
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Routing.EPP_Routing);
        if (rst == null) {
            return null;
        }
        return new EPP_Routing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Routing loadNotNull() throws Throwable {
        EPP_Routing result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Routing.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Routing> loadList() throws Throwable {
        // Passes the inherited orderBys along with the conditions; a null or zero-row table makes
        // the method return null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Routing.EPP_Routing);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Routing> resultList = new ArrayList<EPP_Routing>(length);
        // Each row becomes one EPP_Routing sharing rst, identified by its own OID and row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Routing tmp = new EPP_Routing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Routing> loadListNotNull() throws Throwable {
        // Since loadList gives null when nothing matches, that case is handed to
        // throwTableEntityListNotNullError with the entity class.
        List<EPP_Routing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Routing.class);
        }
        return result;
    }
    
    /**
     * Turns a field key into a column name through EPP_Routing.key2ColumnNames before building the
     * OrderByExpression; a key missing from that map gives a null column name, since HashMap.get
     * returns null.
     */
    public EPP_Routing_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_Routing.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only call the base methods and narrow the return type, so ordering calls can
     * keep chaining on EPP_Routing_Loader.
     */
    @Override
    public EPP_Routing_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_Routing_Loader asc() {
        super.asc();
        return this;
    }
}
