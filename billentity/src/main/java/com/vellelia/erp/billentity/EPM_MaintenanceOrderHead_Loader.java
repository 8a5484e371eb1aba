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
 * EPM_MaintenanceOrderHead(EPM_MaintenanceOrderHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrderHead_Loader extends AbstractTableLoader<EPM_MaintenanceOrderHead_Loader> {

    protected EPM_MaintenanceOrderHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenanceOrderHead.EPM_MaintenanceOrderHead);
    }
    
    /**
     * Passes the BasicStartDate condition value to the inherited addMetaColumnValue and returns
     * this loader, so conditions can be chained before a final call, e.g.
     * loader.BasicStartDate(d).DocumentNumber(n).load().
     */
    public EPM_MaintenanceOrderHead_Loader BasicStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrderHead.BasicStartDate, value);
        return this;
    }
    
    /**
     * Same column as the one-argument overload, but the caller supplies a comparison operator
     * string. It is handed unchanged to addMetaColumnValueObjectOperator, and nothing here checks
     * it.
     */
    public EPM_MaintenanceOrderHead_Loader BasicStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_MaintenanceOrderHead.BasicStartDate, operator, value);
        return this;
    }
    
    public EPM_MaintenanceOrderHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrderHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * This condition takes a primitive int, so unlike the Long-valued conditions in this loader it
     * cannot be given null.
     */
    public EPM_MaintenanceOrderHead_Loader MaintenancePlanCallNo(int value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrderHead.MaintenancePlanCallNo, value);
        return this;
    }
    
    public EPM_MaintenanceOrderHead_Loader MaintenancePlanID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrderHead.MaintenancePlanID, value);
        return this;
    }
    
    public EPM_MaintenanceOrderHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrderHead.OID, value);
        return this;
    }
    
    public EPM_MaintenanceOrderHead_Loader OrgWBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrderHead.OrgWBSElementID, value);
        return this;
    }
    
    /**
     * Hands this loader, with the conditions added so far, to findTableEntityData. A null table
     * means nothing matched, and that case is returned as null rather than thrown. Otherwise one
     * entity is built on row 0.
     */
    @Override
    public EPM_MaintenanceOrderHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenanceOrderHead.EPM_MaintenanceOrderHead);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the column key OID_SYS_KEY. The entity and the table share
        // the same DataTable instance.
        return new EPM_MaintenanceOrderHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load for callers that cannot handle a missing head: a null result is turned into the
     * error raised by throwTableEntityNotNullError.
     */
    @Override
    public EPM_MaintenanceOrderHead loadNotNull() throws Throwable {
        EPM_MaintenanceOrderHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenanceOrderHead.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys, so any sort set through orderBy, asc or desc applies to the
     * query. When there are no rows it returns null, not an empty list.
     */
    @Override
    public List<EPM_MaintenanceOrderHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenanceOrderHead.EPM_MaintenanceOrderHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenanceOrderHead> resultList = new ArrayList<EPM_MaintenanceOrderHead>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list wraps the same rst. They differ only by rowIndex, e.g. the
            // third entity reads row 2.
            EPM_MaintenanceOrderHead tmp = new EPM_MaintenanceOrderHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null (no rows) into the error from throwTableEntityListNotNullError, so a
     * returned list always has at least one element.
     */
    @Override
    public List<EPM_MaintenanceOrderHead> loadListNotNull() throws Throwable {
        List<EPM_MaintenanceOrderHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenanceOrderHead.class);
        }
        return result;
    }
    
    /**
     * Translates a field key into a column name through the head's key2ColumnNames. An unknown key
     * gives null, and that null is wrapped in the OrderByExpression unchanged.
     */
    public EPM_MaintenanceOrderHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPM_MaintenanceOrderHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type, so chaining after desc or asc keeps access to
     * this loader's condition methods.
     */
    @Override
    public EPM_MaintenanceOrderHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPM_MaintenanceOrderHead_Loader asc() {
        super.asc();
        return this;
    }
}
