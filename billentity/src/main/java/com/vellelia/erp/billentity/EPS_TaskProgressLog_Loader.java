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
 * EPS_TaskProgressLog(EPS_TaskProgressLog)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskProgressLog_Loader extends AbstractTableLoader<EPS_TaskProgressLog_Loader> {

    /**
     * Binds the loader to the EPS_TaskProgressLog table key. The constructor is protected, so
     * instances are created by code in this package.
     */
    protected EPS_TaskProgressLog_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_TaskProgressLog.EPS_TaskProgressLog);
    }
    
    /**
     * Passes the project ID to addMetaColumnValue under the ProjectID column and returns this
     * loader. It can be chained with TaskID before load or loadList, which both hand the loader
     * itself to EntityContext.
     */
    public EPS_TaskProgressLog_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskProgressLog.ProjectID, value);
        return this;
    }
    
    public EPS_TaskProgressLog_Loader TaskID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskProgressLog.TaskID, value);
        return this;
    }
    
    @Override
    public EPS_TaskProgressLog load() throws Throwable {
        // A null result means no matching data came back, and the method returns null rather than
        // an empty entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_TaskProgressLog.EPS_TaskProgressLog);
        if (rst == null) {
            return null;
        }
        // Only row 0 is turned into an entity, with its OID read from the OID_SYS_KEY column, even
        // when the table holds several rows.
        return new EPS_TaskProgressLog(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_TaskProgressLog loadNotNull() throws Throwable {
        EPS_TaskProgressLog result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_TaskProgressLog.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_TaskProgressLog> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_TaskProgressLog.EPS_TaskProgressLog);
        // A missing table and an empty table both give a length of 0, so either case returns null
        // here instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_TaskProgressLog> resultList = new ArrayList<EPS_TaskProgressLog>(length);
        // The OID column index is looked up once before the loop, so each row is read by index.
        // Every entity built below shares the same rst table and differs only in its row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_TaskProgressLog tmp = new EPS_TaskProgressLog(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_TaskProgressLog> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows at all, is handed to
        // throwTableEntityListNotNullError, so callers of this method never have to test for null.
        List<EPS_TaskProgressLog> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_TaskProgressLog.class);
        }
        return result;
    }
    
}
