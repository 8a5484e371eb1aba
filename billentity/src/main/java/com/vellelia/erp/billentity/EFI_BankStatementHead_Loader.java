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
 * EFI_BankStatementHead(EFI_BankStatementHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementHead_Loader extends AbstractTableLoader<EFI_BankStatementHead_Loader> {

    /**
     * The constructor binds the loader to the EFI_BankStatementHead table key, so the conditions
     * below apply to that table.
     */
    protected EFI_BankStatementHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankStatementHead.EFI_BankStatementHead);
    }
    
    /**
     * Each column method records its value through addMetaColumnValue and returns this, so
     * conditions can be chained before a load call.
     */
    public EFI_BankStatementHead_Loader BankAccountPackageID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementHead.BankAccountPackageID, value);
        return this;
    }
    
    public EFI_BankStatementHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementHead.CompanyCodeID, value);
        return this;
    }
    
    public EFI_BankStatementHead_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementHead.CurrencyID, value);
        return this;
    }
    
    /**
     * These flag conditions take an int, not a Long, and pass it to addMetaColumnValue as given.
     */
    public EFI_BankStatementHead_Loader IsBankInitMoney(int value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementHead.IsBankInitMoney, value);
        return this;
    }
    
    public EFI_BankStatementHead_Loader IsCompanyCodeInitMoney(int value) throws Throwable {
        addMetaColumnValue(EFI_BankStatementHead.IsCompanyCodeInitMoney, value);
        return this;
    }
    
    @Override
    public EFI_BankStatementHead load() throws Throwable {
        // Only row 0 of the found table is wrapped, with its OID read by key name. A null table
        // gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankStatementHead.EFI_BankStatementHead);
        if (rst == null) {
            return null;
        }
        return new EFI_BankStatementHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankStatementHead loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError with the entity class.
        // Otherwise the entity is returned as is.
        EFI_BankStatementHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankStatementHead.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankStatementHead> loadList() throws Throwable {
        // The inherited orderBys are passed along, so any ordering held by the superclass shapes
        // the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankStatementHead.EFI_BankStatementHead);
        // A null or empty table returns null, not an empty list, and loadListNotNull checks for
        // that null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankStatementHead> resultList = new ArrayList<EFI_BankStatementHead>(length);
        // The OID column index is resolved once. Every row then reads its OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and are told apart by rowIndex.
            EFI_BankStatementHead tmp = new EFI_BankStatementHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankStatementHead> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError with the entity class.
        List<EFI_BankStatementHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankStatementHead.class);
        }
        return result;
    }
    
}
