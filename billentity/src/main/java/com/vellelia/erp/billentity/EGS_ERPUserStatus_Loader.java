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
 * EGS_ERPUserStatus(EGS_ERPUserStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ERPUserStatus_Loader extends AbstractTableLoader<EGS_ERPUserStatus_Loader> {

    /**
     * Protected; callers obtain it from EGS_ERPUserStatus.loader.
     */
    protected EGS_ERPUserStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ERPUserStatus.EGS_ERPUserStatus);
    }
    
    /**
     * Stores the StatusParaFileID value on this loader, which load and loadList later pass to
     * EntityContext. Returns this for chaining, e.g. loader(ctx).StatusParaFileID(id).load().
     */
    public EGS_ERPUserStatus_Loader StatusParaFileID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ERPUserStatus.StatusParaFileID, value);
        return this;
    }
    
    @Override
    public EGS_ERPUserStatus load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ERPUserStatus.EGS_ERPUserStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_ERPUserStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ERPUserStatus loadNotNull() throws Throwable {
        // Same lookup as load; a null result is passed to throwTableEntityNotNullError.
        EGS_ERPUserStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ERPUserStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ERPUserStatus> loadList() throws Throwable {
        // Returns null rather than an empty list when the result is missing or has zero rows.
        // Otherwise it builds one entity per row over the shared result.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ERPUserStatus.EGS_ERPUserStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ERPUserStatus> resultList = new ArrayList<EGS_ERPUserStatus>(length);
        // The OID column is located once so each row read uses the index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ERPUserStatus tmp = new EGS_ERPUserStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ERPUserStatus> loadListNotNull() throws Throwable {
        // Passes a null from loadList to throwTableEntityListNotNullError.
        List<EGS_ERPUserStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ERPUserStatus.class);
        }
        return result;
    }
    
}
