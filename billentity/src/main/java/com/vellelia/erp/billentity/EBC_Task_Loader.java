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
 * EBC_Task(EBC_Task)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_Task_Loader extends AbstractTableLoader<EBC_Task_Loader> {

    /**
     * Ties this loader to the EBC_Task table key; the same key is passed again to EntityContext in
     * load and loadList.
     */
    protected EBC_Task_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_Task.EBC_Task);
    }
    
    /**
     * Passes the DimensionID key and value to addMetaColumnValue and returns this loader for
     * chaining.
     */
    public EBC_Task_Loader DimensionID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Task.DimensionID, value);
        return this;
    }
    
    /**
     * Single-value OID condition; the overload below passes a whole Long array under the same key
     * instead.
     */
    public EBC_Task_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Task.OID, value);
        return this;
    }
    
    public EBC_Task_Loader OID(Long[] value) throws Throwable {
        addMetaColumnValue(EBC_Task.OID, value);
        return this;
    }
    
    /**
     * Like the other condition methods, this returns this loader, so a call such as
     * loader.TaskTypeID(t).SOID(s) sends both conditions to addMetaColumnValue before load runs.
     */
    public EBC_Task_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Task.SOID, value);
        return this;
    }
    
    public EBC_Task_Loader TaskTypeID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Task.TaskTypeID, value);
        return this;
    }
    
    /**
     * Checks only for a null table; when one comes back, row 0 becomes the entity and its OID is
     * taken from the OID_SYS_KEY column.
     */
    @Override
    public EBC_Task load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_Task.EBC_Task);
        if (rst == null) {
            return null;
        }
        return new EBC_Task(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and hands EBC_Task.class to throwTableEntityNotNullError when load returned null.
     */
    @Override
    public EBC_Task loadNotNull() throws Throwable {
        EBC_Task result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_Task.class);
        }
        return result;
    }
    
    /**
     * Gives null for both a null table and a table with zero rows; otherwise each row index
     * 0..size-1 becomes one EBC_Task over the shared DataTable, using the current orderBys.
     */
    @Override
    public List<EBC_Task> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_Task.EBC_Task);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_Task> resultList = new ArrayList<EBC_Task>(length);
        // Looked up once so that the loop reads each row's OID by column index rather than by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_Task tmp = new EBC_Task(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and passes EBC_Task.class to throwTableEntityListNotNullError when it
     * returned null.
     */
    @Override
    public List<EBC_Task> loadListNotNull() throws Throwable {
        List<EBC_Task> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_Task.class);
        }
        return result;
    }
    
}
