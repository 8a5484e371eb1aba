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
 * ECS_ExpenseRejection(ECS_ExpenseRejection)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseRejection_Loader extends AbstractTableLoader<ECS_ExpenseRejection_Loader> {

    /**
     * Queries the ECS_ExpenseRejection table. OID adds a meta-column condition and returns this,
     * so conditions chain before a load. load wraps the first row that
     * EntityContext.findTableEntityData returns. loadList wraps every row that
     * findTableEntityDataList returns, ordered by orderBys. Both return null when nothing matches,
     * and the NotNull variants throw instead.
     */
    protected ECS_ExpenseRejection_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECS_ExpenseRejection.ECS_ExpenseRejection);
    }
    
    public ECS_ExpenseRejection_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECS_ExpenseRejection.OID, value);
        return this;
    }
    
    @Override
    public ECS_ExpenseRejection load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECS_ExpenseRejection.ECS_ExpenseRejection);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system OID key, so any further rows in
        // rst are not returned.
        return new ECS_ExpenseRejection(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECS_ExpenseRejection loadNotNull() throws Throwable {
        ECS_ExpenseRejection result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECS_ExpenseRejection.class);
        }
        return result;
    }
    
    @Override
    public List<ECS_ExpenseRejection> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECS_ExpenseRejection.ECS_ExpenseRejection);
        // A null result and an empty one both give length 0, so loadList returns null rather than
        // an empty list; callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECS_ExpenseRejection> resultList = new ArrayList<ECS_ExpenseRejection>(length);
        // Resolves the OID column index once, so the loop reads each row's OID by index instead of
        // looking up the key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable rst and differs only by rowIndex; for
            // example, three rows give entities bound to rows 0, 1 and 2.
            ECS_ExpenseRejection tmp = new ECS_ExpenseRejection(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECS_ExpenseRejection> loadListNotNull() throws Throwable {
        List<ECS_ExpenseRejection> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECS_ExpenseRejection.class);
        }
        return result;
    }
    
}
