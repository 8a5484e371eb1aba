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
 * EPP_DefaultConsumptionInfo(EPP_DefaultConsumptionInfo)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_DefaultConsumptionInfo_Loader extends AbstractTableLoader<EPP_DefaultConsumptionInfo_Loader> {

    /**
     * Protected, so outside the package or subclasses the loader is obtained through
     * EPP_DefaultConsumptionInfo.loader(context).
     */
    protected EPP_DefaultConsumptionInfo_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_DefaultConsumptionInfo.EPP_DefaultConsumptionInfo);
    }
    
    /**
     * Adds an equality condition on RequireTypeID and returns this loader for chaining, for
     * example loader(ctx).RequireTypeID(typeId).load().
     */
    public EPP_DefaultConsumptionInfo_Loader RequireTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_DefaultConsumptionInfo.RequireTypeID, value);
        return this;
    }
    
    @Override
    public EPP_DefaultConsumptionInfo load() throws Throwable {
        // Looks up the table using the conditions added so far; a null table means no matching
        // row, and null is returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_DefaultConsumptionInfo.EPP_DefaultConsumptionInfo);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, with the OID taken from that row's OID system column. Further matching
        // rows are left out here and are reachable only through loadList.
        return new EPP_DefaultConsumptionInfo(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_DefaultConsumptionInfo loadNotNull() throws Throwable {
        // Delegates to load and sends a null result to the base class's not-null error for this
        // entity class.
        EPP_DefaultConsumptionInfo result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_DefaultConsumptionInfo.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_DefaultConsumptionInfo> loadList() throws Throwable {
        // Uses whatever orderBys the base loader holds; this class adds no sort method of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_DefaultConsumptionInfo.EPP_DefaultConsumptionInfo);
        // Both a null table and zero rows lead to a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_DefaultConsumptionInfo> resultList = new ArrayList<EPP_DefaultConsumptionInfo>(length);
        // Finds the OID column once, then builds one entity per row over the shared DataTable,
        // each one pointing at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_DefaultConsumptionInfo tmp = new EPP_DefaultConsumptionInfo(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_DefaultConsumptionInfo> loadListNotNull() throws Throwable {
        // Because loadList returns null for both no table and no rows, both cases reach the list
        // not-null error.
        List<EPP_DefaultConsumptionInfo> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_DefaultConsumptionInfo.class);
        }
        return result;
    }
    
}
