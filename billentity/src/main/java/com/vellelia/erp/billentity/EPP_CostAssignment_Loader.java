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
 * EPP_CostAssignment(EPP_CostAssignment)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_CostAssignment_Loader extends AbstractTableLoader<EPP_CostAssignment_Loader> {

    /**
     * Binds the loader to the EPP_CostAssignment table key. Every condition added through SOID and
     * every sort key added through orderBy is applied to that table when load or loadList runs.
     */
    protected EPP_CostAssignment_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_CostAssignment.EPP_CostAssignment);
    }
    
    /**
     * Adds an equality condition on the SOID column and returns this same loader so conditions can
     * be chained, for example loader(ctx).SOID(id).orderBy(key).desc().loadList(); each call adds
     * to the conditions already held.
     */
    public EPP_CostAssignment_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_CostAssignment.SOID, value);
        return this;
    }
    
    @Override
    public EPP_CostAssignment load() throws Throwable {
        // Runs the single-entity lookup using the conditions gathered so far; a null table means
        // no match and is passed on as a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_CostAssignment.EPP_CostAssignment);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read from the OID system column. If several rows
        // match, the others are not returned by this method; loadList returns all of them.
        return new EPP_CostAssignment(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_CostAssignment loadNotNull() throws Throwable {
        // Builds on load and turns its null result into the base class's not-null error, so
        // callers that require a row get the error from there instead of having to check for null.
        EPP_CostAssignment result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_CostAssignment.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_CostAssignment> loadList() throws Throwable {
        // Passes the accumulated orderBys so the rows come back sorted by the keys set through
        // orderBy, desc and asc, in the order those calls were made.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_CostAssignment.EPP_CostAssignment);
        // A null table and a table with zero rows are treated alike. Both give length 0, and the
        // method then returns null, not an empty list, so callers must null-check or use
        // loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_CostAssignment> resultList = new ArrayList<EPP_CostAssignment>(length);
        // The OID column index is resolved once, before the loop. All entities then share the one
        // DataTable and differ only by row index; for three rows, rowIndex runs 0, 1, 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_CostAssignment tmp = new EPP_CostAssignment(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_CostAssignment> loadListNotNull() throws Throwable {
        // Uses loadList, so both a missing table and an empty result reach the list not-null
        // error.
        List<EPP_CostAssignment> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_CostAssignment.class);
        }
        return result;
    }
    
    public EPP_CostAssignment_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through EPP_CostAssignment.key2ColumnNames; a
        // key that is not in that map yields a null column name in the OrderByExpression.
        super.orderBy(new OrderByExpression(EPP_CostAssignment.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EPP_CostAssignment_Loader desc() {
        // Overridden only so the return type is this loader, which keeps chained calls such as
        // orderBy(key).desc().loadList() typed to the concrete class.
        super.desc();
        return this;
    }
    
    @Override
    public EPP_CostAssignment_Loader asc() {
        super.asc();
        return this;
    }
}
