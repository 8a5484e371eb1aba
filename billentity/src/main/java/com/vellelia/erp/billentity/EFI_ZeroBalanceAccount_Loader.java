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
 * EFI_ZeroBalanceAccount(EFI_ZeroBalanceAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ZeroBalanceAccount_Loader extends AbstractTableLoader<EFI_ZeroBalanceAccount_Loader> {

    /**
     * Binds the loader to the context and to the EFI_ZeroBalanceAccount table key. It is
     * protected, so only code in this package or in subclasses can create one.
     */
    protected EFI_ZeroBalanceAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ZeroBalanceAccount.EFI_ZeroBalanceAccount);
    }
    
    /**
     * Records the value against the AccountChartID column key and returns this loader, so
     * conditions chain, e.g. AccountChartID(a).SOID(b).load().
     */
    public EFI_ZeroBalanceAccount_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ZeroBalanceAccount.AccountChartID, value);
        return this;
    }
    
    /**
     * Same chaining pattern for the SOID column key; the value goes to addMetaColumnValue
     * unchanged, null included.
     */
    public EFI_ZeroBalanceAccount_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ZeroBalanceAccount.SOID, value);
        return this;
    }
    
    /**
     * Asks EntityContext for data matching the recorded column values and returns null if none
     * comes back. Otherwise it wraps row 0 as the entity, reading the OID by system key, so only
     * the first of several rows is used.
     */
    @Override
    public EFI_ZeroBalanceAccount load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ZeroBalanceAccount.EFI_ZeroBalanceAccount);
        if (rst == null) {
            return null;
        }
        return new EFI_ZeroBalanceAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * For callers that need a row: a null result from load is passed to
     * throwTableEntityNotNullError.
     */
    @Override
    public EFI_ZeroBalanceAccount loadNotNull() throws Throwable {
        EFI_ZeroBalanceAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ZeroBalanceAccount.class);
        }
        return result;
    }
    
    /**
     * Fetches all matching rows in the order given by the inherited orderBys and builds one entity
     * per row over the same DataTable.
     */
    @Override
    public List<EFI_ZeroBalanceAccount> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ZeroBalanceAccount.EFI_ZeroBalanceAccount);
        // A null table and an empty one both give length 0, and the method then returns null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ZeroBalanceAccount> resultList = new ArrayList<EFI_ZeroBalanceAccount>(length);
        // The OID column index is looked up once, before the loop, instead of once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity keeps its own row index; with 3 rows the list holds rows 0, 1 and 2 in
            // table order.
            EFI_ZeroBalanceAccount tmp = new EFI_ZeroBalanceAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null result from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_ZeroBalanceAccount> loadListNotNull() throws Throwable {
        List<EFI_ZeroBalanceAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ZeroBalanceAccount.class);
        }
        return result;
    }
    
}
