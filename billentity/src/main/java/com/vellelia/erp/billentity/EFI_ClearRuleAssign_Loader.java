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
 * EFI_ClearRuleAssign(EFI_ClearRuleAssign)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearRuleAssign_Loader extends AbstractTableLoader<EFI_ClearRuleAssign_Loader> {

    /**
     * Builds queries against EFI_ClearRuleAssign. AccountChartID and AccountType each record a
     * column value through addMetaColumnValue and return the loader so the calls chain. load,
     * loadList and their NotNull forms then run the query through EntityContext and wrap the
     * returned rows as EFI_ClearRuleAssign entities. load keeps only row 0, while loadList wraps
     * every row over the same DataTable, and the NotNull forms pass a null result to the
     * base-class throw helpers. Filters must be set before a load call, because each load reads
     * the criteria held on this instance.
     */
    protected EFI_ClearRuleAssign_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ClearRuleAssign.EFI_ClearRuleAssign);
    }
    
    public EFI_ClearRuleAssign_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ClearRuleAssign.AccountChartID, value);
        return this;
    }
    
    public EFI_ClearRuleAssign_Loader AccountType(String value) throws Throwable {
        addMetaColumnValue(EFI_ClearRuleAssign.AccountType, value);
        return this;
    }
    
    @Override
    public EFI_ClearRuleAssign load() throws Throwable {
        // This loader itself is passed as the criteria holder. Unlike loadList, no orderBys are
        // passed here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ClearRuleAssign.EFI_ClearRuleAssign);
        if (rst == null) {
            return null;
        }
        // Only a null table counts as no match on this path. The OID is read from row 0 by its
        // system key name.
        return new EFI_ClearRuleAssign(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ClearRuleAssign loadNotNull() throws Throwable {
        EFI_ClearRuleAssign result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ClearRuleAssign.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ClearRuleAssign> loadList() throws Throwable {
        // orderBys comes from the loader base and is passed so the list follows any ordering set
        // on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ClearRuleAssign.EFI_ClearRuleAssign);
        // A null table and a zero-row table both return null rather than an empty list, so callers
        // must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ClearRuleAssign> resultList = new ArrayList<EFI_ClearRuleAssign>(length);
        // The OID column index is resolved once, so each row in the loop reads by index rather
        // than by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex. For example, three rows give
            // entities at indexes 0, 1 and 2 over the same table.
            EFI_ClearRuleAssign tmp = new EFI_ClearRuleAssign(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ClearRuleAssign> loadListNotNull() throws Throwable {
        // Null here covers both a missing table and zero rows, following loadList.
        List<EFI_ClearRuleAssign> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ClearRuleAssign.class);
        }
        return result;
    }
    
}
