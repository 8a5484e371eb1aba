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
 * EBC_TaskGroup_PreTask(EBC_TaskGroup_PreTask)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_TaskGroup_PreTask_Loader extends AbstractTableLoader<EBC_TaskGroup_PreTask_Loader> {

    /**
     * The constructor is protected, so callers obtain a loader through
     * EBC_TaskGroup_PreTask.loader(context). The table key sent to the base class is fixed to
     * EBC_TaskGroup_PreTask.
     */
    protected EBC_TaskGroup_PreTask_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_TaskGroup_PreTask.EBC_TaskGroup_PreTask);
    }
    
    /**
     * Each condition method records one column value through addMetaColumnValue and returns this,
     * so calls chain, for example loader(ctx).POID(10L).PreTaskID(20L).load().
     */
    public EBC_TaskGroup_PreTask_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_PreTask.POID, value);
        return this;
    }
    
    public EBC_TaskGroup_PreTask_Loader PreTaskID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_PreTask.PreTaskID, value);
        return this;
    }
    
    public EBC_TaskGroup_PreTask_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_TaskGroup_PreTask.SOID, value);
        return this;
    }
    
    @Override
    public EBC_TaskGroup_PreTask load() throws Throwable {
        // A null DataTable from the lookup is returned to the caller as a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_TaskGroup_PreTask.EBC_TaskGroup_PreTask);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read by system key, and the entity keeps a reference
        // to the whole DataTable.
        return new EBC_TaskGroup_PreTask(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_TaskGroup_PreTask loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError together with this entity
        // class.
        EBC_TaskGroup_PreTask result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_TaskGroup_PreTask.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_TaskGroup_PreTask> loadList() throws Throwable {
        // The sort order comes from the inherited orderBys field.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_TaskGroup_PreTask.EBC_TaskGroup_PreTask);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null rather than an empty list.
        // Callers that need a list can use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBC_TaskGroup_PreTask> resultList = new ArrayList<EBC_TaskGroup_PreTask>(length);
        // The OID column index is resolved once before the loop, so each row is read by index
        // instead of looking up the key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex. Three rows give entities on
            // rows 0, 1 and 2, each carrying its own OID.
            EBC_TaskGroup_PreTask tmp = new EBC_TaskGroup_PreTask(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_TaskGroup_PreTask> loadListNotNull() throws Throwable {
        List<EBC_TaskGroup_PreTask> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_TaskGroup_PreTask.class);
        }
        return result;
    }
    
}
