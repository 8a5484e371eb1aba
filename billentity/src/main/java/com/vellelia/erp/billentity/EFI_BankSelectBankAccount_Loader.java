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
 * EFI_BankSelectBankAccount(EFI_BankSelectBankAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankSelectBankAccount_Loader extends AbstractTableLoader<EFI_BankSelectBankAccount_Loader> {

    /**
     * Protected, so code outside this package reaches it through EFI_BankSelectBankAccount.loader.
     * It fixes the context and the table key for every load on this loader.
     */
    protected EFI_BankSelectBankAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankSelectBankAccount.EFI_BankSelectBankAccount);
    }
    
    /**
     * Adds a CurrencyID condition and returns this for chaining, e.g.
     * loader(ctx).HouseBankID(b).CurrencyID(c).PaymentMethodsID(p).loadFirst().
     */
    public EFI_BankSelectBankAccount_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectBankAccount.CurrencyID, value);
        return this;
    }
    
    /**
     * String-typed condition, matching the entity's String getter for HouseAccountID.
     */
    public EFI_BankSelectBankAccount_Loader HouseAccountID(String value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectBankAccount.HouseAccountID, value);
        return this;
    }
    
    public EFI_BankSelectBankAccount_Loader HouseBankID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectBankAccount.HouseBankID, value);
        return this;
    }
    
    public EFI_BankSelectBankAccount_Loader PaymentMethodsID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectBankAccount.PaymentMethodsID, value);
        return this;
    }
    
    public EFI_BankSelectBankAccount_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectBankAccount.SOID, value);
        return this;
    }
    
    /**
     * Null when the lookup returns null. Otherwise only row 0 is wrapped, with its OID read from
     * the SystemField.OID_SYS_KEY column.
     */
    @Override
    public EFI_BankSelectBankAccount load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankSelectBankAccount.EFI_BankSelectBankAccount);
        if (rst == null) {
            return null;
        }
        return new EFI_BankSelectBankAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands a null from load to throwTableEntityNotNullError.
     */
    @Override
    public EFI_BankSelectBankAccount loadNotNull() throws Throwable {
        EFI_BankSelectBankAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankSelectBankAccount.class);
        }
        return result;
    }
    
    /**
     * Uses the orderBys list kept by the base class. A null or zero-row result gives null, not an
     * empty list; otherwise it gives one entity per row, all over the same DataTable with rowIndex
     * 0 to size-1.
     */
    @Override
    public List<EFI_BankSelectBankAccount> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankSelectBankAccount.EFI_BankSelectBankAccount);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankSelectBankAccount> resultList = new ArrayList<EFI_BankSelectBankAccount>(length);
        // OID column index is looked up once and reused in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankSelectBankAccount tmp = new EFI_BankSelectBankAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null that loadList returns for no rows to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_BankSelectBankAccount> loadListNotNull() throws Throwable {
        List<EFI_BankSelectBankAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankSelectBankAccount.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so any ordering set on the loader decides which row comes first.
     * get(0) is reached only when the list is non-null, and loadList never returns an empty list,
     * so the index is always present.
     */
    public EFI_BankSelectBankAccount loadFirst() throws Throwable {
        List<EFI_BankSelectBankAccount> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
