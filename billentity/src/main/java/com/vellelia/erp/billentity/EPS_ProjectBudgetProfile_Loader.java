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
 * EPS_ProjectBudgetProfile(EPS_ProjectBudgetProfile)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectBudgetProfile_Loader extends AbstractTableLoader<EPS_ProjectBudgetProfile_Loader> {

    /**
     * Ties the loader to the context and to the EPS_ProjectBudgetProfile table key that every load
     * below queries.
     */
    protected EPS_ProjectBudgetProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectBudgetProfile.EPS_ProjectBudgetProfile);
    }
    
    /**
     * Adds an OID condition and returns this loader for chaining, for example
     * loader(ctx).OID(id).loadNotNull().
     */
    public EPS_ProjectBudgetProfile_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectBudgetProfile.OID, value);
        return this;
    }
    
    @Override
    public EPS_ProjectBudgetProfile load() throws Throwable {
        // Queries with the conditions collected on this loader; null means no match and is
        // returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectBudgetProfile.EPS_ProjectBudgetProfile);
        if (rst == null) {
            return null;
        }
        // The OID comes from row 0 through the system key column, and only row 0 becomes an
        // entity.
        return new EPS_ProjectBudgetProfile(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_ProjectBudgetProfile loadNotNull() throws Throwable {
        // Relies on load, so its null case is the only case that reaches the error call.
        EPS_ProjectBudgetProfile result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectBudgetProfile.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_ProjectBudgetProfile> loadList() throws Throwable {
        // Rows come back in the order given by the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectBudgetProfile.EPS_ProjectBudgetProfile);
        int length = rst == null ? 0 : rst.size();
        // No table and an empty table both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectBudgetProfile> resultList = new ArrayList<EPS_ProjectBudgetProfile>(length);
        // Finds the OID column once, so the loop reads each row's key by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at its own row of the one shared result table.
            EPS_ProjectBudgetProfile tmp = new EPS_ProjectBudgetProfile(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_ProjectBudgetProfile> loadListNotNull() throws Throwable {
        List<EPS_ProjectBudgetProfile> result = loadList();
        // Turns the null from loadList into a call to the list not-null error.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectBudgetProfile.class);
        }
        return result;
    }
    
}
