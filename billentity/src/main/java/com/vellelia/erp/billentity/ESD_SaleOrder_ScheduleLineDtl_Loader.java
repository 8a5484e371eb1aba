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
 * ESD_SaleOrder_ScheduleLineDtl(ESD_SaleOrder_ScheduleLineDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrder_ScheduleLineDtl_Loader extends AbstractTableLoader<ESD_SaleOrder_ScheduleLineDtl_Loader> {

    /**
     * The constructor is protected, so a loader can only be made from this package or a subclass.
     * The base class is given the ESD_SaleOrder_ScheduleLineDtl table key, and every query this
     * loader runs targets that table.
     */
    protected ESD_SaleOrder_ScheduleLineDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl);
    }
    
    /**
     * Each filter method records one column-value condition through addMetaColumnValue and returns
     * this, so filters can be chained before a load call. POID, SOID and Sequence below follow the
     * same pattern.
     */
    public ESD_SaleOrder_ScheduleLineDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrder_ScheduleLineDtl.OID, value);
        return this;
    }
    
    public ESD_SaleOrder_ScheduleLineDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrder_ScheduleLineDtl.POID, value);
        return this;
    }
    
    public ESD_SaleOrder_ScheduleLineDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrder_ScheduleLineDtl.SOID, value);
        return this;
    }
    
    /**
     * Sequence takes a primitive int, so unlike the Long filters it can never be given null.
     */
    public ESD_SaleOrder_ScheduleLineDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrder_ScheduleLineDtl.Sequence, value);
        return this;
    }
    
    @Override
    public ESD_SaleOrder_ScheduleLineDtl load() throws Throwable {
        // The single-row lookup uses the conditions recorded on this loader. A null table comes
        // back to the caller as null rather than an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key name; any further rows in rst
        // are ignored here.
        return new ESD_SaleOrder_ScheduleLineDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SaleOrder_ScheduleLineDtl loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row is reported through throwTableEntityNotNullError
        // with this entity class instead of being returned as null.
        ESD_SaleOrder_ScheduleLineDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleOrder_ScheduleLineDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SaleOrder_ScheduleLineDtl> loadList() throws Throwable {
        // The orderBys collected by orderBy, asc and desc are passed along, so the order of rows
        // here is the order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleOrder_ScheduleLineDtl.ESD_SaleOrder_ScheduleLineDtl);
        // A null table and a table with zero rows both give length 0, and the method then returns
        // null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleOrder_ScheduleLineDtl> resultList = new ArrayList<ESD_SaleOrder_ScheduleLineDtl>(length);
        // The OID column index is resolved once from the metadata, so each row in the loop is read
        // by index instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same rst and differ only by row index. For example, three
            // rows give entities at rows 0, 1 and 2, in query order.
            ESD_SaleOrder_ScheduleLineDtl tmp = new ESD_SaleOrder_ScheduleLineDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleOrder_ScheduleLineDtl> loadListNotNull() throws Throwable {
        // A null list from loadList, meaning no rows, is reported through
        // throwTableEntityListNotNullError.
        List<ESD_SaleOrder_ScheduleLineDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleOrder_ScheduleLineDtl.class);
        }
        return result;
    }
    
    public ESD_SaleOrder_ScheduleLineDtl_Loader orderBy(String fieldKey) {
        // The field key is translated to a column name through key2ColumnNames. An unknown key
        // passes null into the OrderByExpression.
        super.orderBy(new OrderByExpression(ESD_SaleOrder_ScheduleLineDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ESD_SaleOrder_ScheduleLineDtl_Loader desc() {
        // Overridden only to return this concrete loader type, so a chain can go on to its filter
        // methods.
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SaleOrder_ScheduleLineDtl_Loader asc() {
        // Like desc, this exists so the chain keeps this loader's type.
        super.asc();
        return this;
    }
}
