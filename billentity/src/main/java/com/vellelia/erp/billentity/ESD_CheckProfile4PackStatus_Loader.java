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
 * ESD_CheckProfile4PackStatus(ESD_CheckProfile4PackStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CheckProfile4PackStatus_Loader extends AbstractTableLoader<ESD_CheckProfile4PackStatus_Loader> {

    /**
     * Binds the loader to the ESD_CheckProfile4PackStatus table key.
     */
    protected ESD_CheckProfile4PackStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CheckProfile4PackStatus.ESD_CheckProfile4PackStatus);
    }
    
    /**
     * Records an OID condition and returns this for chaining, e.g.
     * ESD_CheckProfile4PackStatus.loader(ctx).OID(id).loadNotNull().
     */
    public ESD_CheckProfile4PackStatus_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CheckProfile4PackStatus.OID, value);
        return this;
    }
    
    @Override
    public ESD_CheckProfile4PackStatus load() throws Throwable {
        // Single-row query using the recorded conditions, with no ordering. A null table means
        // nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CheckProfile4PackStatus.ESD_CheckProfile4PackStatus);
        if (rst == null) {
            return null;
        }
        // The oid comes from row 0's system OID column.
        return new ESD_CheckProfile4PackStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CheckProfile4PackStatus loadNotNull() throws Throwable {
        // Reuses load and passes a null result to throwTableEntityNotNullError.
        ESD_CheckProfile4PackStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CheckProfile4PackStatus.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CheckProfile4PackStatus> loadList() throws Throwable {
        // The list query applies orderBys, so rows arrive in the order set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CheckProfile4PackStatus.ESD_CheckProfile4PackStatus);
        // A null table and an empty table are both treated as no rows, and both return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_CheckProfile4PackStatus> resultList = new ArrayList<ESD_CheckProfile4PackStatus>(length);
        // The OID column index is found once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst at its own row index.
            ESD_CheckProfile4PackStatus tmp = new ESD_CheckProfile4PackStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CheckProfile4PackStatus> loadListNotNull() throws Throwable {
        // Converts the null from loadList into a call to throwTableEntityListNotNullError.
        List<ESD_CheckProfile4PackStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CheckProfile4PackStatus.class);
        }
        return result;
    }
    
}
