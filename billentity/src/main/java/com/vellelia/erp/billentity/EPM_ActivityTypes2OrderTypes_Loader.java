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
 * EPM_ActivityTypes2OrderTypes(EPM_ActivityTypes2OrderTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_ActivityTypes2OrderTypes_Loader extends AbstractTableLoader<EPM_ActivityTypes2OrderTypes_Loader> {

    /**
     * Protected constructor; callers obtain an instance through
     * EPM_ActivityTypes2OrderTypes.loader(context), which binds the loader to that table key.
     */
    protected EPM_ActivityTypes2OrderTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_ActivityTypes2OrderTypes.EPM_ActivityTypes2OrderTypes);
    }
    
    /**
     * Adds an equality condition on OrderTypeID to the loader's criteria and returns this, so it
     * chains before load or loadList.
     */
    public EPM_ActivityTypes2OrderTypes_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPM_ActivityTypes2OrderTypes.OrderTypeID, value);
        return this;
    }
    
    @Override
    public EPM_ActivityTypes2OrderTypes load() throws Throwable {
        // Looks up data using the conditions collected so far; a null result means nothing
        // matched, and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_ActivityTypes2OrderTypes.EPM_ActivityTypes2OrderTypes);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, reading its OID through the system OID key; any further rows the query
        // returned are ignored.
        return new EPM_ActivityTypes2OrderTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_ActivityTypes2OrderTypes loadNotNull() throws Throwable {
        // Same as load, except that a missing row is reported through throwTableEntityNotNullError
        // instead of returning null.
        EPM_ActivityTypes2OrderTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_ActivityTypes2OrderTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_ActivityTypes2OrderTypes> loadList() throws Throwable {
        // Queries with the collected conditions and the orderBys held by the base loader, so the
        // list follows that sort order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_ActivityTypes2OrderTypes.EPM_ActivityTypes2OrderTypes);
        int length = rst == null ? 0 : rst.size();
        // An absent table and an empty one both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_ActivityTypes2OrderTypes> resultList = new ArrayList<EPM_ActivityTypes2OrderTypes>(length);
        // The OID column index is resolved once, before the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex and oid.
            EPM_ActivityTypes2OrderTypes tmp = new EPM_ActivityTypes2OrderTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_ActivityTypes2OrderTypes> loadListNotNull() throws Throwable {
        // Converts the null that loadList returns when nothing matched into an error raised by
        // throwTableEntityListNotNullError.
        List<EPM_ActivityTypes2OrderTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_ActivityTypes2OrderTypes.class);
        }
        return result;
    }
    
}
