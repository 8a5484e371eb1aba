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
 * EFI_BankDataInit(EFI_BankDataInit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_BankDataInit_Loader extends AbstractTableLoader<EFI_BankDataInit_Loader> {

    /**
     * Builds queries against the EFI_BankDataInit table and turns the matching rows into
     * standalone EFI_BankDataInit entities. BankJournalID adds a column condition to the inherited
     * criteria. The load methods run the query through EntityContext and wrap rows using the
     * four-argument constructor, so the entities carry the default table key and no parent bill.
     * Conditions must be in place before load or loadList is called. The NotNull variants pass an
     * empty result to the base class error helpers instead of returning null.
     */
    protected EFI_BankDataInit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_BankDataInit.EFI_BankDataInit);
    }
    
    /**
     * Records value as the BankJournalID condition and returns this, e.g.
     * EFI_BankDataInit.loader(ctx).BankJournalID(id).loadList().
     */
    public EFI_BankDataInit_Loader BankJournalID(Long value) throws Throwable {
        addMetaColumnValue(EFI_BankDataInit.BankJournalID, value);
        return this;
    }
    
    @Override
    public EFI_BankDataInit load() throws Throwable {
        // A null table gives null. Otherwise only row 0 is wrapped, even if several rows match.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_BankDataInit.EFI_BankDataInit);
        if (rst == null) {
            return null;
        }
        return new EFI_BankDataInit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_BankDataInit loadNotNull() throws Throwable {
        EFI_BankDataInit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_BankDataInit.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_BankDataInit> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_BankDataInit.EFI_BankDataInit);
        // Both no table and a zero-row table end in null, so callers must check for null or use
        // loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_BankDataInit> resultList = new ArrayList<EFI_BankDataInit>(length);
        // The OID column is located once, and each row's OID is then read by index. With 3 rows,
        // entities are built for rows 0, 1 and 2 of the shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_BankDataInit tmp = new EFI_BankDataInit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_BankDataInit> loadListNotNull() throws Throwable {
        List<EFI_BankDataInit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_BankDataInit.class);
        }
        return result;
    }
    
}
