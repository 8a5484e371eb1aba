/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_BankSelectAvailableMoney(EFI_BankSelectAvailableMoney)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankSelectAvailableMoney_Loader extends AbstractTableLoader<EFI_BankSelectAvailableMoney_Loader> {

    /**
     * Protected, so code outside this package reaches it through
     * EFI_BankSelectAvailableMoney.loader. It binds context and the table key that every later
     * load uses.
     */
    protected EFI_BankSelectAvailableMoney_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankSelectAvailableMoney.EFI_BankSelectAvailableMoney);
    }
    
    /**
     * Adds a CurrencyID condition through addMetaColumnValue and returns this so that calls chain,
     * e.g. loader(ctx).CurrencyID(c).HouseBankID(b).loadList().
     */
    public EFI_BankSelectAvailableMoney_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectAvailableMoney.CurrencyID, value);
        return this;
    }
    
    /**
     * The HouseAccountID condition takes a String, unlike the Long-typed ID conditions, matching
     * how the entity classes read this field.
     */
    public EFI_BankSelectAvailableMoney_Loader HouseAccountID(String value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectAvailableMoney.HouseAccountID, value);
        return this;
    }
    
    public EFI_BankSelectAvailableMoney_Loader HouseBankID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectAvailableMoney.HouseBankID, value);
        return this;
    }
    
    /**
     * Single-value form of the OutgoingAvailableMoney condition, recorded with addMetaColumnValue.
     */
    public EFI_BankSelectAvailableMoney_Loader OutgoingAvailableMoney(BigDecimal value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectAvailableMoney.OutgoingAvailableMoney, value);
        return this;
    }
    
    /**
     * Overload that passes an operator string with the value to addMetaColumnValueObjectOperator,
     * for conditions the one-argument form cannot express.
     */
    public EFI_BankSelectAvailableMoney_Loader OutgoingAvailableMoney(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_BankSelectAvailableMoney.OutgoingAvailableMoney, operator, value);
        return this;
    }
    
    public EFI_BankSelectAvailableMoney_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankSelectAvailableMoney.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup returns null. Otherwise it wraps only row 0, taking its OID
     * from the SystemField.OID_SYS_KEY column, so any further matching rows are ignored; use
     * loadList to get them all.
     */
    @Override
    public EFI_BankSelectAvailableMoney load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankSelectAvailableMoney.EFI_BankSelectAvailableMoney);
        if (rst == null) {
            return null;
        }
        return new EFI_BankSelectAvailableMoney(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is handed to throwTableEntityNotNullError instead of being
     * returned.
     */
    @Override
    public EFI_BankSelectAvailableMoney loadNotNull() throws Throwable {
        EFI_BankSelectAvailableMoney result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankSelectAvailableMoney.class);
        }
        return result;
    }
    
    /**
     * Passes the accumulated orderBys to the list lookup. Returns null rather than an empty list
     * when the result is null or has zero rows; otherwise it builds one entity per row over the
     * same DataTable, e.g. 3 rows give entities at rowIndex 0, 1 and 2.
     */
    @Override
    public List<EFI_BankSelectAvailableMoney> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankSelectAvailableMoney.EFI_BankSelectAvailableMoney);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankSelectAvailableMoney> resultList = new ArrayList<EFI_BankSelectAvailableMoney>(length);
        // The OID column index is resolved once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankSelectAvailableMoney tmp = new EFI_BankSelectAvailableMoney(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that the null it returns for no rows goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_BankSelectAvailableMoney> loadListNotNull() throws Throwable {
        List<EFI_BankSelectAvailableMoney> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankSelectAvailableMoney.class);
        }
        return result;
    }
    
}
