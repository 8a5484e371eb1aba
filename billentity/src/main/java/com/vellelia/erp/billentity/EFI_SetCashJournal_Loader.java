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
 * EFI_SetCashJournal(EFI_SetCashJournal)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_SetCashJournal_Loader extends AbstractTableLoader<EFI_SetCashJournal_Loader> {

    /**
     * Passes the table name to AbstractTableLoader, so every filter added on this loader applies
     * to EFI_SetCashJournal.
     */
    protected EFI_SetCashJournal_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_SetCashJournal.EFI_SetCashJournal);
    }
    
    /**
     * Adds an equality filter on BankAccountID and returns this loader so calls can be chained,
     * for example loader(ctx).CompanyCodeID(c).CurrencyID(k).load().
     */
    public EFI_SetCashJournal_Loader BankAccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SetCashJournal.BankAccountID, value);
        return this;
    }
    
    public EFI_SetCashJournal_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SetCashJournal.CompanyCodeID, value);
        return this;
    }
    
    public EFI_SetCashJournal_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_SetCashJournal.CurrencyID, value);
        return this;
    }
    
    /**
     * Single-row query that uses the filters collected so far; the orderBys list is not passed
     * here.
     */
    @Override
    public EFI_SetCashJournal load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_SetCashJournal.EFI_SetCashJournal);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by its system column key, and that row is the one wrapped.
        return new EFI_SetCashJournal(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_SetCashJournal loadNotNull() throws Throwable {
        EFI_SetCashJournal result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_SetCashJournal.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_SetCashJournal> loadList() throws Throwable {
        // Multi-row query built from the filters and the orderBys list, so any requested ordering
        // sets the order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_SetCashJournal.EFI_SetCashJournal);
        // Treats a null table as zero rows. In both cases the method returns null rather than an
        // empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_SetCashJournal> resultList = new ArrayList<EFI_SetCashJournal>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and differs only in rowIndex and oid; for three matching rows
            // this gives entities at rows 0, 1 and 2.
            EFI_SetCashJournal tmp = new EFI_SetCashJournal(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_SetCashJournal> loadListNotNull() throws Throwable {
        List<EFI_SetCashJournal> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_SetCashJournal.class);
        }
        return result;
    }
    
}
