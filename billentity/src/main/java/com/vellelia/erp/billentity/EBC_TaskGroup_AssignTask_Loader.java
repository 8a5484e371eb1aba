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
 * EBC_TaskGroup_AssignTask(EBC_TaskGroup_AssignTask)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskGroup_AssignTask_Loader extends AbstractTableLoader<EBC_TaskGroup_AssignTask_Loader> {

    /**
     * Binds the loader to the EBC_TaskGroup_AssignTask table. Filter and ordering calls accumulate
     * on this instance until a load method runs.
     */
    protected EBC_TaskGroup_AssignTask_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskGroup_AssignTask.EBC_TaskGroup_AssignTask);
    }
    
    /**
     * Each filter records one column condition through addMetaColumnValue and returns this, e.g.
     * loader(ctx).SOID(id).IsMileStone(m).loadList().
     */
    public EBC_TaskGroup_AssignTask_Loader IsMileStone(int value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_AssignTask.IsMileStone, value);
        return this;
    }
    
    public EBC_TaskGroup_AssignTask_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_AssignTask.OID, value);
        return this;
    }
    
    /**
     * Array overload: the whole Long array is passed as the value for the OID condition.
     */
    public EBC_TaskGroup_AssignTask_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_AssignTask.OID, value);
        return this;
    }
    
    public EBC_TaskGroup_AssignTask_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_AssignTask.SOID, value);
        return this;
    }
    
    public EBC_TaskGroup_AssignTask_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_AssignTask.TaskID, value);
        return this;
    }
    
    @Override
    public EBC_TaskGroup_AssignTask load() throws Throwable {
        // Returns null when the query yields no table. Otherwise it wraps row 0 only, reading that
        // row's OID from the system key column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskGroup_AssignTask.EBC_TaskGroup_AssignTask);
        if (rst == null) {
            return null;
        }
        return new EBC_TaskGroup_AssignTask(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_TaskGroup_AssignTask loadNotNull() throws Throwable {
        // Reports a null result from load through throwTableEntityNotNullError with the entity
        // class.
        EBC_TaskGroup_AssignTask result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskGroup_AssignTask.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_TaskGroup_AssignTask> loadList() throws Throwable {
        // Uses the orderBys gathered by orderBy, asc and desc. A null table and a table with zero
        // rows both return null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskGroup_AssignTask.EBC_TaskGroup_AssignTask);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_TaskGroup_AssignTask> resultList = new ArrayList<EBC_TaskGroup_AssignTask>(length);
        // Looks up the OID column index once. Each entity shares rst with its own rowIndex, so 2
        // rows give entities at indices 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_TaskGroup_AssignTask tmp = new EBC_TaskGroup_AssignTask(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_TaskGroup_AssignTask> loadListNotNull() throws Throwable {
        // Reports a null list from loadList through throwTableEntityListNotNullError.
        List<EBC_TaskGroup_AssignTask> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskGroup_AssignTask.class);
        }
        return result;
    }
    
    /**
     * Translates the field key to a column name through key2ColumnNames before building the
     * OrderByExpression. A key that is not listed yields a null column name.
     */
    public EBC_TaskGroup_AssignTask_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_TaskGroup_AssignTask.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EBC_TaskGroup_AssignTask_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_TaskGroup_AssignTask_Loader asc() {
        super.asc();
        return this;
    }
}
