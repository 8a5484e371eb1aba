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
 * EPM_OrderType(EPM_OrderType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_OrderType_Loader extends AbstractTableLoader<EPM_OrderType_Loader> {

    /**
     * The constructor is protected. The table to query is the EPM_OrderType table key passed to
     * super.
     */
    protected EPM_OrderType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_OrderType.EPM_OrderType);
    }
    
    /**
     * Adds an equality filter on the Code column with the given string and returns this for
     * chaining.
     */
    public EPM_OrderType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPM_OrderType.Code, value);
        return this;
    }
    
    @Override
    public EPM_OrderType load() throws Throwable {
        // A null result from the lookup means no row met the collected conditions.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_OrderType.EPM_OrderType);
        if (rst == null) {
            return null;
        }
        // The entity is bound to row 0, and its oid comes from that row's system OID column.
        return new EPM_OrderType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_OrderType loadNotNull() throws Throwable {
        EPM_OrderType result = load();
        if (result == null) {
            // Reached only when load returned null. The error names the EPM_OrderType class.
            throwTableEntityNotNullError(EPM_OrderType.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_OrderType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_OrderType.EPM_OrderType);
        int length = rst == null ? 0 : rst.size();
        // An empty result is reported as null rather than as an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_OrderType> resultList = new ArrayList<EPM_OrderType>(length);
        // Looking up the OID column index before the loop avoids a key lookup on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Row i of the result becomes element i of the list, so the list order equals the
            // query order set by orderBys.
            EPM_OrderType tmp = new EPM_OrderType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_OrderType> loadListNotNull() throws Throwable {
        List<EPM_OrderType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_OrderType.class);
        }
        return result;
    }
    
}
