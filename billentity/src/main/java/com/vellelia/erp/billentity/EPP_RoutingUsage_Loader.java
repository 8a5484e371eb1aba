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
 * EPP_RoutingUsage(EPP_RoutingUsage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingUsage_Loader extends AbstractTableLoader<EPP_RoutingUsage_Loader> {

    /**
     * Reached only via EPP_RoutingUsage.loader(context), since this constructor is protected; it
     * targets the EPP_RoutingUsage table key.
     */
    protected EPP_RoutingUsage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RoutingUsage.EPP_RoutingUsage);
    }
    
    /**
     * Adds a Code condition and returns this so a load call can follow.
     */
    public EPP_RoutingUsage_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_RoutingUsage.Code, value);
        return this;
    }
    
    @Override
    public EPP_RoutingUsage load() throws Throwable {
        // Wraps row 0 with the OID read by the system OID key; a null table returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RoutingUsage.EPP_RoutingUsage);
        if (rst == null) {
            return null;
        }
        return new EPP_RoutingUsage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_RoutingUsage loadNotNull() throws Throwable {
        // Uses load; a null result is reported through throwTableEntityNotNullError.
        EPP_RoutingUsage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RoutingUsage.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_RoutingUsage> loadList() throws Throwable {
        // Honours orderBys. An empty or missing table returns null rather than an empty list;
        // otherwise each entity shares rst and differs only by row index.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RoutingUsage.EPP_RoutingUsage);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RoutingUsage> resultList = new ArrayList<EPP_RoutingUsage>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_RoutingUsage tmp = new EPP_RoutingUsage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_RoutingUsage> loadListNotNull() throws Throwable {
        // A null list is reported through throwTableEntityListNotNullError.
        List<EPP_RoutingUsage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RoutingUsage.class);
        }
        return result;
    }
    
}
