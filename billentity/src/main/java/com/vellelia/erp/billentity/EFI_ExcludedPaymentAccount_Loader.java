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
 * EFI_ExcludedPaymentAccount(EFI_ExcludedPaymentAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ExcludedPaymentAccount_Loader extends AbstractTableLoader<EFI_ExcludedPaymentAccount_Loader> {

    protected EFI_ExcludedPaymentAccount_Loader(RichDocumentContext context) throws Throwable {
        // Gives the base loader this table's key.
        super(context, EFI_ExcludedPaymentAccount.EFI_ExcludedPaymentAccount);
    }
    
    public EFI_ExcludedPaymentAccount_Loader AccountID(Long value) throws Throwable {
        // Adds an AccountID filter and returns this so IsNoAutoPayment can be chained.
        addMetaColumnValue(EFI_ExcludedPaymentAccount.AccountID, value);
        return this;
    }
    
    public EFI_ExcludedPaymentAccount_Loader IsNoAutoPayment(int value) throws Throwable {
        // The IsNoAutoPayment filter takes an int, matching how flag columns are read elsewhere
        // through value_Int.
        addMetaColumnValue(EFI_ExcludedPaymentAccount.IsNoAutoPayment, value);
        return this;
    }
    
    @Override
    public EFI_ExcludedPaymentAccount load() throws Throwable {
        // Queries the table with the AccountID and IsNoAutoPayment values recorded so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ExcludedPaymentAccount.EFI_ExcludedPaymentAccount);
        if (rst == null) {
            // Returns null when no row matches the filters.
            return null;
        }
        // Only the first matching row is wrapped, with its OID read from row 0. Further matches
        // are ignored.
        return new EFI_ExcludedPaymentAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ExcludedPaymentAccount loadNotNull() throws Throwable {
        EFI_ExcludedPaymentAccount result = load();
        if (result == null) {
            // A null from load goes to throwTableEntityNotNullError with the entity class.
            throwTableEntityNotNullError(EFI_ExcludedPaymentAccount.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ExcludedPaymentAccount> loadList() throws Throwable {
        // Fetches every matching row, in the order set by the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ExcludedPaymentAccount.EFI_ExcludedPaymentAccount);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_ExcludedPaymentAccount> resultList = new ArrayList<EFI_ExcludedPaymentAccount>(length);
        // Looks up the OID column index once so each row is read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at the shared DataTable with its own row index. For example, 2
            // rows give entities at rows 0 and 1.
            EFI_ExcludedPaymentAccount tmp = new EFI_ExcludedPaymentAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ExcludedPaymentAccount> loadListNotNull() throws Throwable {
        List<EFI_ExcludedPaymentAccount> result = loadList();
        if (result == null) {
            // Reached only when loadList returned null, meaning no matching rows.
            throwTableEntityListNotNullError(EFI_ExcludedPaymentAccount.class);
        }
        return result;
    }
    
}
