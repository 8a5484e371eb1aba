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
 * EPP_RoutingDefaultValueSet(EPP_RoutingDefaultValueSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingDefaultValueSet_Loader extends AbstractTableLoader<EPP_RoutingDefaultValueSet_Loader> {

    /**
     * Protected, so instances are obtained through EPP_RoutingDefaultValueSet.loader; the table
     * key is given to the superclass.
     */
    protected EPP_RoutingDefaultValueSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RoutingDefaultValueSet.EPP_RoutingDefaultValueSet);
    }
    
    /**
     * Equality-style condition: the column and value go to addMetaColumnValue, and this loader is
     * returned for chaining.
     */
    public EPP_RoutingDefaultValueSet_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingDefaultValueSet.OID, value);
        return this;
    }
    
    /**
     * Overload that carries an operator string, passed as given with the value to
     * addMetaColumnValueObjectOperator; the plain OID(value) form uses addMetaColumnValue.
     */
    public EPP_RoutingDefaultValueSet_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_RoutingDefaultValueSet.OID, operator, value);
        return this;
    }
    
    /**
     * PlantID and ProductOrderTypeID filter on columns the entity lists in key2ColumnNames but
     * does not expose through getters.
     */
    public EPP_RoutingDefaultValueSet_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingDefaultValueSet.PlantID, value);
        return this;
    }
    
    public EPP_RoutingDefaultValueSet_Loader ProductOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingDefaultValueSet.ProductOrderTypeID, value);
        return this;
    }
    
    /**
     * Single-row fetch with the gathered conditions: null when no table is returned, otherwise row
     * 0 wrapped with its system-key OID.
     */
    @Override
    public EPP_RoutingDefaultValueSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RoutingDefaultValueSet.EPP_RoutingDefaultValueSet);
        if (rst == null) {
            return null;
        }
        return new EPP_RoutingDefaultValueSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is routed to throwTableEntityNotNullError.
     */
    @Override
    public EPP_RoutingDefaultValueSet loadNotNull() throws Throwable {
        EPP_RoutingDefaultValueSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RoutingDefaultValueSet.class);
        }
        return result;
    }
    
    /**
     * List fetch ordered by orderBys; returns null instead of an empty list when there are no
     * rows.
     */
    @Override
    public List<EPP_RoutingDefaultValueSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RoutingDefaultValueSet.EPP_RoutingDefaultValueSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RoutingDefaultValueSet> resultList = new ArrayList<EPP_RoutingDefaultValueSet>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares rst and is told its row index and OID; two rows give entities on
        // rows 0 and 1.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_RoutingDefaultValueSet tmp = new EPP_RoutingDefaultValueSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and routes its null to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_RoutingDefaultValueSet> loadListNotNull() throws Throwable {
        List<EPP_RoutingDefaultValueSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RoutingDefaultValueSet.class);
        }
        return result;
    }
    
}
