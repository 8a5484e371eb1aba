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
 * EFI_HouseBankAccount(EFI_HouseBankAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_HouseBankAccount_Loader extends AbstractTableLoader<EFI_HouseBankAccount_Loader> {

    /**
     * Binds the loader to the EFI_HouseBankAccount table key, so every query it later sends
     * through EntityContext targets that table. The constructor is protected, so only code in this
     * package or a subclass creates one.
     */
    protected EFI_HouseBankAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_HouseBankAccount.EFI_HouseBankAccount);
    }
    
    /**
     * Passes the CurrencyID column key and its value to addMetaColumnValue, then returns the same
     * loader so conditions can chain, e.g. CurrencyID(c).HouseAccountID(h).load(). The values
     * reach the query because load and loadList hand this loader to EntityContext.
     */
    public EFI_HouseBankAccount_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_HouseBankAccount.CurrencyID, value);
        return this;
    }
    
    /**
     * HouseAccountID takes a String, unlike the Long ID conditions beside it, but is recorded the
     * same way.
     */
    public EFI_HouseBankAccount_Loader HouseAccountID(String value) throws Throwable {
        addMetaColumnValue(EFI_HouseBankAccount.HouseAccountID, value);
        return this;
    }
    
    /**
     * Conditions on the row's own OID. SOID below is recorded the same way as a separate column.
     */
    public EFI_HouseBankAccount_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_HouseBankAccount.OID, value);
        return this;
    }
    
    public EFI_HouseBankAccount_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_HouseBankAccount.SOID, value);
        return this;
    }
    
    @Override
    public EFI_HouseBankAccount load() throws Throwable {
        // The single-row query gets no orderBys, unlike loadList.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_HouseBankAccount.EFI_HouseBankAccount);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, so with several matches the other rows are dropped. The
        // entity wraps the whole DataTable at row index 0, with the OID read from that row's
        // system OID column.
        return new EFI_HouseBankAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_HouseBankAccount loadNotNull() throws Throwable {
        // Same as load, but a miss is handed to throwTableEntityNotNullError with the entity class
        // instead of returning null.
        EFI_HouseBankAccount result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_HouseBankAccount.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_HouseBankAccount> loadList() throws Throwable {
        // The list query also passes orderBys, so the list order follows whatever ordering the
        // loader holds.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_HouseBankAccount.EFI_HouseBankAccount);
        // A null table and an empty table are treated alike: both give null rather than an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_HouseBankAccount> resultList = new ArrayList<EFI_HouseBankAccount>(length);
        // The OID column index is looked up by key once and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and points at its own row index.
            EFI_HouseBankAccount tmp = new EFI_HouseBankAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_HouseBankAccount> loadListNotNull() throws Throwable {
        // A null list from loadList, meaning no rows, goes to throwTableEntityListNotNullError.
        List<EFI_HouseBankAccount> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_HouseBankAccount.class);
        }
        return result;
    }
    
}
