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
 * EMM_PlantNBatchInitStatus(EMM_PlantNBatchInitStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PlantNBatchInitStatus_Loader extends AbstractTableLoader<EMM_PlantNBatchInitStatus_Loader> {

    /**
     * Binds the loader to the EMM_PlantNBatchInitStatus table, so every condition added later
     * filters that table.
     */
    protected EMM_PlantNBatchInitStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PlantNBatchInitStatus.EMM_PlantNBatchInitStatus);
    }
    
    /**
     * Adds an equality condition on MaterialTypeID and returns this, so conditions chain, e.g.
     * loader(ctx).PlantID(p).MaterialTypeID(m).load() filters on both values.
     */
    public EMM_PlantNBatchInitStatus_Loader MaterialTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PlantNBatchInitStatus.MaterialTypeID, value);
        return this;
    }
    
    public EMM_PlantNBatchInitStatus_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PlantNBatchInitStatus.PlantID, value);
        return this;
    }
    
    @Override
    public EMM_PlantNBatchInitStatus load() throws Throwable {
        // Finds the matching data. A null result yields null; otherwise only row 0 is wrapped,
        // with its OID read by the system key, so any further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PlantNBatchInitStatus.EMM_PlantNBatchInitStatus);
        if (rst == null) {
            return null;
        }
        return new EMM_PlantNBatchInitStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PlantNBatchInitStatus loadNotNull() throws Throwable {
        // Same lookup as load, but when nothing matches it calls throwTableEntityNotNullError with
        // this entity class instead of handing back null.
        EMM_PlantNBatchInitStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PlantNBatchInitStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PlantNBatchInitStatus> loadList() throws Throwable {
        // Runs the list query with the loader's orderBys. A null table and an empty table both
        // count as length 0, which returns null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PlantNBatchInitStatus.EMM_PlantNBatchInitStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PlantNBatchInitStatus> resultList = new ArrayList<EMM_PlantNBatchInitStatus>(length);
        // Looks up the OID column index once so the loop reads each row's id by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable; each keeps only its own row index and oid.
            EMM_PlantNBatchInitStatus tmp = new EMM_PlantNBatchInitStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PlantNBatchInitStatus> loadListNotNull() throws Throwable {
        // Turns the null from loadList, meaning no rows, into a call to
        // throwTableEntityListNotNullError.
        List<EMM_PlantNBatchInitStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PlantNBatchInitStatus.class);
        }
        return result;
    }
    
}
