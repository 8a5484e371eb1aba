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
 * EFI_ClearRuleForAccount(EFI_ClearRuleForAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ClearRuleForAccount_Loader extends AbstractTableLoader<EFI_ClearRuleForAccount_Loader> {

    /**
     * Queries EFI_ClearRuleForAccount rows by AccountType. The AccountType setter records the
     * value through addMetaColumnValue and returns the loader, and the load methods run the query
     * through EntityContext and wrap the rows as EFI_ClearRuleForAccount entities. load wraps only
     * row 0. loadList builds one entity per row over the same DataTable and passes any inherited
     * orderBys. The NotNull variants hand a null result to the base-class throw helpers.
     */
    protected EFI_ClearRuleForAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ClearRuleForAccount.EFI_ClearRuleForAccount);
    }
    
    /**
     * Returns this so the condition can be chained straight into load or loadList.
     */
    public EFI_ClearRuleForAccount_Loader AccountType(String value) throws Throwable {
        addMetaColumnValue(EFI_ClearRuleForAccount.AccountType, value);
        return this;
    }
    
    @Override
    public EFI_ClearRuleForAccount load() throws Throwable {
        // The single-row lookup gets no orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ClearRuleForAccount.EFI_ClearRuleForAccount);
        if (rst == null) {
            return null;
        }
        // Only a null table means no match here. Row 0's OID, read by its system key, becomes the
        // entity id.
        return new EFI_ClearRuleForAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ClearRuleForAccount loadNotNull() throws Throwable {
        EFI_ClearRuleForAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ClearRuleForAccount.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ClearRuleForAccount> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ClearRuleForAccount.EFI_ClearRuleForAccount);
        // A null table and a zero-row table both give length 0 and therefore a null return, not an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ClearRuleForAccount> resultList = new ArrayList<EFI_ClearRuleForAccount>(length);
        // The OID column index is looked up once so the loop can read each row by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst. For example, a two-row result yields entities at rowIndex 0
            // and 1 over one table.
            EFI_ClearRuleForAccount tmp = new EFI_ClearRuleForAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ClearRuleForAccount> loadListNotNull() throws Throwable {
        // This relies on loadList using null for no rows.
        List<EFI_ClearRuleForAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ClearRuleForAccount.class);
        }
        return result;
    }
    
}
