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
 * EPS_ProjectCodeRules(EPS_ProjectCodeRules)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectCodeRules_Loader extends AbstractTableLoader<EPS_ProjectCodeRules_Loader> {

    /**
     * Fixes the loader to the EPS_ProjectCodeRules table for the given context.
     */
    protected EPS_ProjectCodeRules_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectCodeRules.EPS_ProjectCodeRules);
    }
    
    /**
     * Adds a ProjectCode condition and returns this loader, for example
     * loader(ctx).ProjectCode(code).load().
     */
    public EPS_ProjectCodeRules_Loader ProjectCode(String value) throws Throwable {
        addMetaColumnValue(EPS_ProjectCodeRules.ProjectCode, value);
        return this;
    }
    
    @Override
    public EPS_ProjectCodeRules load() throws Throwable {
        // A null table means no match, and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectCodeRules.EPS_ProjectCodeRules);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0, and only that row is wrapped; other matching rows are
        // dropped.
        return new EPS_ProjectCodeRules(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_ProjectCodeRules loadNotNull() throws Throwable {
        // Uses load and calls the not-null error only when it returned null.
        EPS_ProjectCodeRules result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectCodeRules.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_ProjectCodeRules> loadList() throws Throwable {
        // Ordering follows the inherited orderBys list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectCodeRules.EPS_ProjectCodeRules);
        int length = rst == null ? 0 : rst.size();
        // Null and empty tables both give null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectCodeRules> resultList = new ArrayList<EPS_ProjectCodeRules>(length);
        // The OID column index is looked up once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst, each bound to its own row index.
            EPS_ProjectCodeRules tmp = new EPS_ProjectCodeRules(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_ProjectCodeRules> loadListNotNull() throws Throwable {
        List<EPS_ProjectCodeRules> result = loadList();
        // Routes the null result from loadList to the list error.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectCodeRules.class);
        }
        return result;
    }
    
}
