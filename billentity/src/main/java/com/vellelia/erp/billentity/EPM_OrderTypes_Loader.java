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
 * EPM_OrderTypes(EPM_OrderTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderTypes_Loader extends AbstractTableLoader<EPM_OrderTypes_Loader> {

    /**
     * The constructor is protected. It is reached through EPM_OrderTypes.loader(context), and the
     * table key is passed to super.
     */
    protected EPM_OrderTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_OrderTypes.EPM_OrderTypes);
    }
    
    /**
     * Takes the flag as an int and adds it as an equality condition, for example
     * IsRefurbishment(1).
     */
    public EPM_OrderTypes_Loader IsRefurbishment(int value) throws Throwable {
        addMetaColumnValue(EPM_OrderTypes.IsRefurbishment, value);
        return this;
    }
    
    /**
     * Filters on the OID column. Combined with load, this fetches a single order type by its ID.
     */
    public EPM_OrderTypes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_OrderTypes.OID, value);
        return this;
    }
    
    @Override
    public EPM_OrderTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_OrderTypes.EPM_OrderTypes);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID through the system OID key.
        return new EPM_OrderTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_OrderTypes loadNotNull() throws Throwable {
        EPM_OrderTypes result = load();
        if (result == null) {
            // Raised when load found nothing. The error names EPM_OrderTypes.
            throwTableEntityNotNullError(EPM_OrderTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_OrderTypes> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_OrderTypes.EPM_OrderTypes);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_OrderTypes> resultList = new ArrayList<EPM_OrderTypes>(length);
        // The OID column index is looked up once and reused throughout the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity is bound to the shared result table at its own row index.
            EPM_OrderTypes tmp = new EPM_OrderTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_OrderTypes> loadListNotNull() throws Throwable {
        List<EPM_OrderTypes> result = loadList();
        if (result == null) {
            // Turns the null from loadList into an error for callers that need at least one row.
            throwTableEntityListNotNullError(EPM_OrderTypes.class);
        }
        return result;
    }
    
}
