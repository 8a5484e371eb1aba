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
 * EPM_MaintenancePlanCallsDtl(EPM_MaintenancePlanCallsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanCallsDtl_Loader extends AbstractTableLoader<EPM_MaintenancePlanCallsDtl_Loader> {

    /**
     * Callers obtain a loader through EPM_MaintenancePlanCallsDtl.loader because this constructor
     * is protected. The superclass receives the table key that the queries run against.
     */
    protected EPM_MaintenancePlanCallsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl);
    }
    
    /**
     * Adds a condition on SOID and returns this loader for chaining, as in
     * loader(ctx).SOID(id).Sequence(">", 0).loadList().
     */
    public EPM_MaintenancePlanCallsDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenancePlanCallsDtl.SOID, value);
        return this;
    }
    
    public EPM_MaintenancePlanCallsDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EPM_MaintenancePlanCallsDtl.Sequence, value);
        return this;
    }
    
    /**
     * Passes the operator string together with the value to addMetaColumnValueObjectOperator
     * instead of using the single-argument form.
     */
    public EPM_MaintenancePlanCallsDtl_Loader Sequence(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_MaintenancePlanCallsDtl.Sequence, operator, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0 and takes the oid from that
     * row's OID column, looked up by key.
     */
    @Override
    public EPM_MaintenancePlanCallsDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl);
        if (rst == null) {
            return null;
        }
        return new EPM_MaintenancePlanCallsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public EPM_MaintenancePlanCallsDtl loadNotNull() throws Throwable {
        EPM_MaintenancePlanCallsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenancePlanCallsDtl.class);
        }
        return result;
    }
    
    /**
     * Applies the collected orderBys and returns null, not an empty list, when no rows match. The
     * OID column index is resolved once before the loop. For example, three rows give three
     * entities that share the same table, at row indexes 0, 1 and 2.
     */
    @Override
    public List<EPM_MaintenancePlanCallsDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenancePlanCallsDtl.EPM_MaintenancePlanCallsDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenancePlanCallsDtl> resultList = new ArrayList<EPM_MaintenancePlanCallsDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MaintenancePlanCallsDtl tmp = new EPM_MaintenancePlanCallsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and sends its null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPM_MaintenancePlanCallsDtl> loadListNotNull() throws Throwable {
        List<EPM_MaintenancePlanCallsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenancePlanCallsDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the order expression. A key
     * the map does not hold passes null as the column name.
     */
    public EPM_MaintenancePlanCallsDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_MaintenancePlanCallsDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader's own type, so desc() and asc() can sit in a chain
     * before load.
     */
    @Override
    public EPM_MaintenancePlanCallsDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPM_MaintenancePlanCallsDtl_Loader asc() {
        super.asc();
        return this;
    }
}
