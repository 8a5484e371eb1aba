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
 * EPP_Dependency(EPP_Dependency)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Dependency_Loader extends AbstractTableLoader<EPP_Dependency_Loader> {

    /**
     * Protected constructor that binds the loader to the EPP_Dependency table key. No condition
     * methods are declared here, so only inherited conditions can narrow the query.
     */
    protected EPP_Dependency_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Dependency.EPP_Dependency);
    }
    
    @Override
    public EPP_Dependency load() throws Throwable {
        // Queries with whatever conditions the loader holds; null means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Dependency.EPP_Dependency);
        if (rst == null) {
            return null;
        }
        // The entity is bound to row 0 with the OID read from that row, and extra matches are
        // dropped.
        return new EPP_Dependency(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Dependency loadNotNull() throws Throwable {
        // Converts a null from load into the framework's not-null error for EPP_Dependency.
        EPP_Dependency result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Dependency.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Dependency> loadList() throws Throwable {
        // orderBys decides the row order, so index 0 in the returned list is the first row under
        // that ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Dependency.EPP_Dependency);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, for both a missing and an empty result.
        if (length == 0) {
            return null;
        }
        List<EPP_Dependency> resultList = new ArrayList<EPP_Dependency>(length);
        // The OID column position is resolved once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by rowIndex and OID.
            EPP_Dependency tmp = new EPP_Dependency(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Dependency> loadListNotNull() throws Throwable {
        List<EPP_Dependency> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Dependency.class);
        }
        return result;
    }
    
}
