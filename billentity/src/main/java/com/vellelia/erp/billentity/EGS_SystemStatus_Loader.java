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
 * EGS_SystemStatus(EGS_SystemStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_SystemStatus_Loader extends AbstractTableLoader<EGS_SystemStatus_Loader> {

    /**
     * Ties the loader to the EGS_SystemStatus table key.
     */
    protected EGS_SystemStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_SystemStatus.EGS_SystemStatus);
    }
    
    /**
     * Filters on Code with a single String passed to addMetaColumnValue, returning the loader for
     * chaining.
     */
    public EGS_SystemStatus_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_SystemStatus.Code, value);
        return this;
    }
    
    /**
     * This overload passes a whole String array to addMetaColumnValue under the Code key, where
     * the overload above passes one String.
     */
    public EGS_SystemStatus_Loader Code(String[] value) throws Throwable {
        addMetaColumnValue(EGS_SystemStatus.Code, value);
        return this;
    }
    
    @Override
    public EGS_SystemStatus load() throws Throwable {
        // Only a null table returns null. Otherwise row 0 is wrapped, with its OID read by the OID
        // system key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_SystemStatus.EGS_SystemStatus);
        if (rst == null) {
            return null;
        }
        return new EGS_SystemStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_SystemStatus loadNotNull() throws Throwable {
        EGS_SystemStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_SystemStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_SystemStatus> loadList() throws Throwable {
        // Passes orderBys so the list follows the ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_SystemStatus.EGS_SystemStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_SystemStatus> resultList = new ArrayList<EGS_SystemStatus>(length);
        // Resolves the OID column index once from the metadata before iterating the rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_SystemStatus tmp = new EGS_SystemStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_SystemStatus> loadListNotNull() throws Throwable {
        // Turns the null that loadList gives for no rows into a call to
        // throwTableEntityListNotNullError for EGS_SystemStatus.
        List<EGS_SystemStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_SystemStatus.class);
        }
        return result;
    }
    
}
