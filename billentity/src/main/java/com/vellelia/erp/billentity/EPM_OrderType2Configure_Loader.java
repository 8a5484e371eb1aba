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
 * EPM_OrderType2Configure(EPM_OrderType2Configure)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderType2Configure_Loader extends AbstractTableLoader<EPM_OrderType2Configure_Loader> {

    /**
     * Protected; obtained through EPM_OrderType2Configure.loader, which binds it to the
     * EPM_OrderType2Configure table key.
     */
    protected EPM_OrderType2Configure_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_OrderType2Configure.EPM_OrderType2Configure);
    }
    
    /**
     * MaintenancePlantID and OrderTypeID both take a Long and pass it to addMetaColumnValue,
     * returning this so both conditions can be chained before load.
     */
    public EPM_OrderType2Configure_Loader MaintenancePlantID(Long value) throws Throwable {
        addMetaColumnValue(EPM_OrderType2Configure.MaintenancePlantID, value);
        return this;
    }
    
    public EPM_OrderType2Configure_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPM_OrderType2Configure.OrderTypeID, value);
        return this;
    }
    
    @Override
    public EPM_OrderType2Configure load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_OrderType2Configure.EPM_OrderType2Configure);
        // Only a null table gives null; otherwise row 0 is read for the system OID and wrapped.
        if (rst == null) {
            return null;
        }
        return new EPM_OrderType2Configure(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_OrderType2Configure loadNotNull() throws Throwable {
        // Delegates to load and calls throwTableEntityNotNullError when it gave null.
        EPM_OrderType2Configure result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_OrderType2Configure.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_OrderType2Configure> loadList() throws Throwable {
        // Passes the orderBys inherited from AbstractTableLoader along with the loader and the
        // table key.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_OrderType2Configure.EPM_OrderType2Configure);
        int length = rst == null ? 0 : rst.size();
        // A null or zero-row table gives null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_OrderType2Configure> resultList = new ArrayList<EPM_OrderType2Configure>(length);
        // The OID column index is looked up once; each row then becomes an entity that shares rst
        // and keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_OrderType2Configure tmp = new EPM_OrderType2Configure(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_OrderType2Configure> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, goes to throwTableEntityListNotNullError.
        List<EPM_OrderType2Configure> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_OrderType2Configure.class);
        }
        return result;
    }
    
}
