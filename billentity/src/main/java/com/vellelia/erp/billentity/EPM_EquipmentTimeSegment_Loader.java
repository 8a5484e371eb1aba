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
 * EPM_EquipmentTimeSegment(EPM_EquipmentTimeSegment)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_EquipmentTimeSegment_Loader extends AbstractTableLoader<EPM_EquipmentTimeSegment_Loader> {

    /**
     * Protected so that callers obtain it through EPM_EquipmentTimeSegment.loader; it binds the
     * query to that table key.
     */
    protected EPM_EquipmentTimeSegment_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_EquipmentTimeSegment.EPM_EquipmentTimeSegment);
    }
    
    /**
     * Adds an equality condition on EquipmentSOID and returns this for chaining.
     */
    public EPM_EquipmentTimeSegment_Loader EquipmentSOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_EquipmentTimeSegment.EquipmentSOID, value);
        return this;
    }
    
    /**
     * Adds an equality condition on ValidFromDate; the value is a Long, matching the entity's
     * setter.
     */
    public EPM_EquipmentTimeSegment_Loader ValidFromDate(Long value) throws Throwable {
        addMetaColumnValue(EPM_EquipmentTimeSegment.ValidFromDate, value);
        return this;
    }
    
    /**
     * Adds an equality condition on ValidStartDate and returns this loader.
     */
    public EPM_EquipmentTimeSegment_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPM_EquipmentTimeSegment.ValidStartDate, value);
        return this;
    }
    
    /**
     * Returns null when the query gives no table, and otherwise wraps row 0 using the OID from the
     * OID system column; the ordering set through orderBy is not passed to this call.
     */
    @Override
    public EPM_EquipmentTimeSegment load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_EquipmentTimeSegment.EPM_EquipmentTimeSegment);
        if (rst == null) {
            return null;
        }
        return new EPM_EquipmentTimeSegment(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError for this class when load returns null, and otherwise
     * returns the entity.
     */
    @Override
    public EPM_EquipmentTimeSegment loadNotNull() throws Throwable {
        EPM_EquipmentTimeSegment result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_EquipmentTimeSegment.class);
        }
        return result;
    }
    
    /**
     * Applies the conditions and orderBys, returns null for a null or zero-row result, and
     * otherwise reads the OID column index once and creates one entity per row, in the sorted
     * result order.
     */
    @Override
    public List<EPM_EquipmentTimeSegment> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_EquipmentTimeSegment.EPM_EquipmentTimeSegment);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_EquipmentTimeSegment> resultList = new ArrayList<EPM_EquipmentTimeSegment>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_EquipmentTimeSegment tmp = new EPM_EquipmentTimeSegment(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into a call to throwTableEntityListNotNullError, and otherwise returns
     * the list.
     */
    @Override
    public List<EPM_EquipmentTimeSegment> loadListNotNull() throws Throwable {
        List<EPM_EquipmentTimeSegment> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_EquipmentTimeSegment.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so unlike load it honours orderBy; it returns the first entity of the
     * sorted list, or null when no rows match. For example, after orderBy on ValidStartDate and
     * then desc, it would return the row placed first by that descending order.
     */
    public EPM_EquipmentTimeSegment loadFirst() throws Throwable {
        List<EPM_EquipmentTimeSegment> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Turns a field key into its column name through the entity's key2ColumnNames and appends an
     * OrderByExpression for it; a key not in the map yields a null column name for the expression.
     */
    public EPM_EquipmentTimeSegment_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_EquipmentTimeSegment.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Delegates to the superclass and returns this loader typed as
     * EPM_EquipmentTimeSegment_Loader, so the chain keeps access to this class's filter methods.
     */
    @Override
    public EPM_EquipmentTimeSegment_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: it delegates to the superclass and returns the concrete loader type so
     * chaining can go on.
     */
    @Override
    public EPM_EquipmentTimeSegment_Loader asc() {
        super.asc();
        return this;
    }
}
