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
 * EGS_ERPSystemStatus(EGS_ERPSystemStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ERPSystemStatus_Loader extends AbstractTableLoader<EGS_ERPSystemStatus_Loader> {

    /**
     * Protected; obtained through EGS_ERPSystemStatus.loader.
     */
    protected EGS_ERPSystemStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ERPSystemStatus.EGS_ERPSystemStatus);
    }
    
    /**
     * Stores the Code value on this loader for the later lookup and returns this, e.g.
     * loader(ctx).Code(c).load().
     */
    public EGS_ERPSystemStatus_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ERPSystemStatus.Code, value);
        return this;
    }
    
    public EGS_ERPSystemStatus_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ERPSystemStatus.OID, value);
        return this;
    }
    
    @Override
    public EGS_ERPSystemStatus load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ERPSystemStatus.EGS_ERPSystemStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_ERPSystemStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ERPSystemStatus loadNotNull() throws Throwable {
        // Runs load and passes a null result to throwTableEntityNotNullError.
        EGS_ERPSystemStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ERPSystemStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ERPSystemStatus> loadList() throws Throwable {
        // Wraps one entity per row, all sharing rst and ordered by orderBys. Returns null for a
        // missing or zero-row result.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ERPSystemStatus.EGS_ERPSystemStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ERPSystemStatus> resultList = new ArrayList<EGS_ERPSystemStatus>(length);
        // The column index is resolved once for the whole loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ERPSystemStatus tmp = new EGS_ERPSystemStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ERPSystemStatus> loadListNotNull() throws Throwable {
        // Null from loadList goes to throwTableEntityListNotNullError.
        List<EGS_ERPSystemStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ERPSystemStatus.class);
        }
        return result;
    }
    
}
