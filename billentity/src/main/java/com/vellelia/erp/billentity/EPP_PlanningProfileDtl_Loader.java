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
 * EPP_PlanningProfileDtl(EPP_PlanningProfileDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanningProfileDtl_Loader extends AbstractTableLoader<EPP_PlanningProfileDtl_Loader> {

    /**
     * Protected, so a loader is obtained through EPP_PlanningProfileDtl.loader. The default table
     * key tells the superclass which table to query.
     */
    protected EPP_PlanningProfileDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanningProfileDtl.EPP_PlanningProfileDtl);
    }
    
    /**
     * Adds a SOID condition through addMetaColumnValue and returns this for chaining.
     */
    public EPP_PlanningProfileDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanningProfileDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when no table is found. Otherwise it wraps row 0 through the four-argument
     * constructor, so the entity has no parent bill set here.
     */
    @Override
    public EPP_PlanningProfileDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanningProfileDtl.EPP_PlanningProfileDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanningProfileDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and sends a null result to throwTableEntityNotNullError for this class.
     */
    @Override
    public EPP_PlanningProfileDtl loadNotNull() throws Throwable {
        EPP_PlanningProfileDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanningProfileDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the list query with the accumulated orderBys and returns null when the table is null or
     * has zero rows.
     */
    @Override
    public List<EPP_PlanningProfileDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanningProfileDtl.EPP_PlanningProfileDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanningProfileDtl> resultList = new ArrayList<EPP_PlanningProfileDtl>(length);
        // The OID column index is computed once. Each row becomes an entity over the shared table,
        // keeping the row order the query returned.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanningProfileDtl tmp = new EPP_PlanningProfileDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Not-null variant: a null list from loadList goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_PlanningProfileDtl> loadListNotNull() throws Throwable {
        List<EPP_PlanningProfileDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanningProfileDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key into a column name through key2ColumnNames before building the
     * OrderByExpression; for example, orderBy("OID") orders by the OID column.
     */
    public EPP_PlanningProfileDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_PlanningProfileDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader's own type, so a chain such as
     * loader(ctx).SOID(id).orderBy("OID").desc().loadList() keeps its subclass methods.
     */
    @Override
    public EPP_PlanningProfileDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Returns the concrete loader type after super.asc(), for the same chaining reason as desc.
     */
    @Override
    public EPP_PlanningProfileDtl_Loader asc() {
        super.asc();
        return this;
    }
}
