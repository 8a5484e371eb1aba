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
 * EPP_RoutingStatus(EPP_RoutingStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingStatus_Loader extends AbstractTableLoader<EPP_RoutingStatus_Loader> {

    /**
     * Protected constructor reached through EPP_RoutingStatus.loader(context); it targets the
     * EPP_RoutingStatus table key.
     */
    protected EPP_RoutingStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RoutingStatus.EPP_RoutingStatus);
    }
    
    /**
     * Single-value Code condition; returns this for chaining.
     */
    public EPP_RoutingStatus_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_RoutingStatus.Code, value);
        return this;
    }
    
    /**
     * The array overload hands the whole String[] to addMetaColumnValue under the same Code key,
     * so a caller can pass several codes in one call.
     */
    public EPP_RoutingStatus_Loader Code(String[] value) throws Throwable {
        addMetaColumnValue(EPP_RoutingStatus.Code, value);
        return this;
    }
    
    @Override
    public EPP_RoutingStatus load() throws Throwable {
        // Only row 0 becomes an entity, with its OID read by the system OID key; no table means a
        // null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RoutingStatus.EPP_RoutingStatus);
        if (rst == null) {
            return null;
        }
        return new EPP_RoutingStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_RoutingStatus loadNotNull() throws Throwable {
        // Delegates to load; a null result is passed to throwTableEntityNotNullError with
        // EPP_RoutingStatus.class.
        EPP_RoutingStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RoutingStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_RoutingStatus> loadList() throws Throwable {
        // Passes orderBys. Null and zero-row tables both return null, not an empty list; otherwise
        // each row index becomes an entity over the same table.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RoutingStatus.EPP_RoutingStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RoutingStatus> resultList = new ArrayList<EPP_RoutingStatus>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_RoutingStatus tmp = new EPP_RoutingStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_RoutingStatus> loadListNotNull() throws Throwable {
        // Reports a null list through throwTableEntityListNotNullError.
        List<EPP_RoutingStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RoutingStatus.class);
        }
        return result;
    }
    
}
