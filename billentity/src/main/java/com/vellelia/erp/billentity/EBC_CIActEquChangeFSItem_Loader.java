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
 * EBC_CIActEquChangeFSItem(EBC_CIActEquChangeFSItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_CIActEquChangeFSItem_Loader extends AbstractTableLoader<EBC_CIActEquChangeFSItem_Loader> {

    /**
     * Binds the loader to the context and to the EBC_CIActEquChangeFSItem table key.
     */
    protected EBC_CIActEquChangeFSItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_CIActEquChangeFSItem.EBC_CIActEquChangeFSItem);
    }
    
    /**
     * Adds an AccountChartID condition and returns this loader so another condition can follow.
     */
    public EBC_CIActEquChangeFSItem_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIActEquChangeFSItem.AccountChartID, value);
        return this;
    }
    
    /**
     * Adds a CIActivityID condition. Combined with AccountChartID, it narrows the query that load
     * or loadList runs.
     */
    public EBC_CIActEquChangeFSItem_Loader CIActivityID(Long value) throws Throwable {
        addMetaColumnValue(EBC_CIActEquChangeFSItem.CIActivityID, value);
        return this;
    }
    
    @Override
    public EBC_CIActEquChangeFSItem load() throws Throwable {
        // Runs the query with the collected conditions. A null table gives a null return, not an
        // error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_CIActEquChangeFSItem.EBC_CIActEquChangeFSItem);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, with its OID read from the system key column.
        return new EBC_CIActEquChangeFSItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_CIActEquChangeFSItem loadNotNull() throws Throwable {
        // Uses load and reports a null result through the base error helper for
        // EBC_CIActEquChangeFSItem.
        EBC_CIActEquChangeFSItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_CIActEquChangeFSItem.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_CIActEquChangeFSItem> loadList() throws Throwable {
        // Passes the orderBys held by the base class, since this loader defines no order methods
        // of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_CIActEquChangeFSItem.EBC_CIActEquChangeFSItem);
        // A null table and a zero-row table both give a length of 0, and the method then returns
        // null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_CIActEquChangeFSItem> resultList = new ArrayList<EBC_CIActEquChangeFSItem>(length);
        // Finds the OID column position once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points into the same DataTable at its own row. For example, three rows
            // give rowIndex 0, 1 and 2.
            EBC_CIActEquChangeFSItem tmp = new EBC_CIActEquChangeFSItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_CIActEquChangeFSItem> loadListNotNull() throws Throwable {
        // Converts the null that loadList returns for no rows into an error raised through the
        // base helper.
        List<EBC_CIActEquChangeFSItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_CIActEquChangeFSItem.class);
        }
        return result;
    }
    
}
