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
 * EPP_BOMPriorityOrderDtl(EPP_BOMPriorityOrderDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMPriorityOrderDtl_Loader extends AbstractTableLoader<EPP_BOMPriorityOrderDtl_Loader> {

    /**
     * Protected, so callers obtain it through EPP_BOMPriorityOrderDtl.loader; registers the table
     * key with the superclass.
     */
    protected EPP_BOMPriorityOrderDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMPriorityOrderDtl.EPP_BOMPriorityOrderDtl);
    }
    
    /**
     * Records value as a filter on the SOID column and returns this loader for chaining, e.g.
     * loader(ctx).SOID(5L).loadList().
     */
    public EPP_BOMPriorityOrderDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_BOMPriorityOrderDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns null when findTableEntityData gives null; otherwise wraps row 0, taking its OID from
     * that row, so only the first row of the result is exposed.
     */
    @Override
    public EPP_BOMPriorityOrderDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMPriorityOrderDtl.EPP_BOMPriorityOrderDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMPriorityOrderDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but absence is reported through throwTableEntityNotNullError with this
     * entity class instead of a null return.
     */
    @Override
    public EPP_BOMPriorityOrderDtl loadNotNull() throws Throwable {
        EPP_BOMPriorityOrderDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMPriorityOrderDtl.class);
        }
        return result;
    }
    
    /**
     * Applies the accumulated orderBys; returns null rather than an empty list when nothing comes
     * back. Every entity built shares the one DataTable and differs only by row index.
     */
    @Override
    public List<EPP_BOMPriorityOrderDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMPriorityOrderDtl.EPP_BOMPriorityOrderDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMPriorityOrderDtl> resultList = new ArrayList<EPP_BOMPriorityOrderDtl>(length);
        // The OID column index is resolved once so the loop reads each row by index instead of by
        // key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BOMPriorityOrderDtl tmp = new EPP_BOMPriorityOrderDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into an error raised through throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_BOMPriorityOrderDtl> loadListNotNull() throws Throwable {
        List<EPP_BOMPriorityOrderDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMPriorityOrderDtl.class);
        }
        return result;
    }
    
    /**
     * Translates the field key through key2ColumnNames before building the expression; a key not
     * in that map gives a null column name.
     */
    public EPP_BOMPriorityOrderDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_BOMPriorityOrderDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides only to return this loader type so chaining keeps working, e.g.
     * orderBy("OID").desc().loadList().
     */
    @Override
    public EPP_BOMPriorityOrderDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_BOMPriorityOrderDtl_Loader asc() {
        super.asc();
        return this;
    }
}
