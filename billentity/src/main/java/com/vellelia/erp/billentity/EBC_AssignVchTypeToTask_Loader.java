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
 * EBC_AssignVchTypeToTask(EBC_AssignVchTypeToTask)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_AssignVchTypeToTask_Loader extends AbstractTableLoader<EBC_AssignVchTypeToTask_Loader> {

    /**
     * Binds the loader to the context and to the EBC_AssignVchTypeToTask table key.
     */
    protected EBC_AssignVchTypeToTask_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_AssignVchTypeToTask.EBC_AssignVchTypeToTask);
    }
    
    /**
     * Adds a DimensionID condition and returns this loader so calls can be chained.
     */
    public EBC_AssignVchTypeToTask_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToTask.DimensionID, value);
        return this;
    }
    
    /**
     * Adds a StartFiscalYearPeriod condition with no operator argument; the overload below takes
     * one.
     */
    public EBC_AssignVchTypeToTask_Loader StartFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToTask.StartFiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The operator string is forwarded unchanged to the base class.
     */
    public EBC_AssignVchTypeToTask_Loader StartFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_AssignVchTypeToTask.StartFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * Adds a TaskID condition. A typical chain sets TaskID, DimensionID and VersionID before
     * calling a load method.
     */
    public EBC_AssignVchTypeToTask_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToTask.TaskID, value);
        return this;
    }
    
    /**
     * Adds a VersionID condition and returns this loader.
     */
    public EBC_AssignVchTypeToTask_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_AssignVchTypeToTask.VersionID, value);
        return this;
    }
    
    @Override
    public EBC_AssignVchTypeToTask load() throws Throwable {
        // Runs the query with the collected conditions. A null table returns null to the caller.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_AssignVchTypeToTask.EBC_AssignVchTypeToTask);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only, reading the OID through the system key column.
        return new EBC_AssignVchTypeToTask(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_AssignVchTypeToTask loadNotNull() throws Throwable {
        // Wraps load and reports a missing row through the base error helper, naming
        // EBC_AssignVchTypeToTask.
        EBC_AssignVchTypeToTask result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_AssignVchTypeToTask.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_AssignVchTypeToTask> loadList() throws Throwable {
        // Passes orderBys so that the sort set on this loader governs the order of the returned
        // rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_AssignVchTypeToTask.EBC_AssignVchTypeToTask);
        // A null table and an empty table are treated alike: the length is 0 and the method
        // returns null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_AssignVchTypeToTask> resultList = new ArrayList<EBC_AssignVchTypeToTask>(length);
        // The OID column index is found once, outside the per-row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity references the shared DataTable at its own row. For example, four rows
            // give rowIndex 0 to 3.
            EBC_AssignVchTypeToTask tmp = new EBC_AssignVchTypeToTask(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_AssignVchTypeToTask> loadListNotNull() throws Throwable {
        // Same conversion as loadNotNull: a null list becomes an error raised through the base
        // helper.
        List<EBC_AssignVchTypeToTask> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_AssignVchTypeToTask.class);
        }
        return result;
    }
    
    public EBC_AssignVchTypeToTask loadFirst() throws Throwable {
        // Goes through loadList rather than load, so the orderBys apply and the first element is
        // the first row in sort order.
        List<EBC_AssignVchTypeToTask> result = loadList();
        if (result == null) {
            // loadList returns null instead of an empty list, so a non-null result holds at least
            // one element and get(0) finds a row.
            return null;
        }
        return result.get(0);
    }
    
    public EBC_AssignVchTypeToTask_Loader orderBy(String fieldKey) {
        // Translates the field key through EBC_AssignVchTypeToTask.key2ColumnNames. Keys outside
        // that map give a null column name.
        super.orderBy(new OrderByExpression(EBC_AssignVchTypeToTask.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_AssignVchTypeToTask_Loader desc() {
        // Returns this loader's concrete type after the base desc, so the chain can go on.
        super.desc();
        return this;
    }
    
    @Override
    public EBC_AssignVchTypeToTask_Loader asc() {
        // Returns this loader's concrete type after the base asc.
        super.asc();
        return this;
    }
}
