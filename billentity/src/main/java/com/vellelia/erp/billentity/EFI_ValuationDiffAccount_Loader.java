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
 * EFI_ValuationDiffAccount(EFI_ValuationDiffAccount)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationDiffAccount_Loader extends AbstractTableLoader<EFI_ValuationDiffAccount_Loader> {

    /**
     * Ties the loader to the EFI_ValuationDiffAccount table key; EFI_ValuationDiffAccount.loader
     * creates instances.
     */
    protected EFI_ValuationDiffAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ValuationDiffAccount.EFI_ValuationDiffAccount);
    }
    
    /**
     * Adds an AccountChartID condition through addMetaColumnValue and returns this, so it chains
     * with TransactionKeyID before a load call.
     */
    public EFI_ValuationDiffAccount_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationDiffAccount.AccountChartID, value);
        return this;
    }
    
    public EFI_ValuationDiffAccount_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationDiffAccount.TransactionKeyID, value);
        return this;
    }
    
    @Override
    public EFI_ValuationDiffAccount load() throws Throwable {
        // The loader itself is passed so the lookup uses the conditions collected by the filter
        // methods.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ValuationDiffAccount.EFI_ValuationDiffAccount);
        // A null table means no match and yields null.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID taken from the system OID column.
        return new EFI_ValuationDiffAccount(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ValuationDiffAccount loadNotNull() throws Throwable {
        EFI_ValuationDiffAccount result = load();
        if (result == null) {
            // No match becomes the inherited not-null error for this class.
            throwTableEntityNotNullError(EFI_ValuationDiffAccount.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ValuationDiffAccount> loadList() throws Throwable {
        // orderBys, inherited from the base loader, fixes the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ValuationDiffAccount.EFI_ValuationDiffAccount);
        int length = rst == null ? 0 : rst.size();
        // Empty and null results both give null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_ValuationDiffAccount> resultList = new ArrayList<EFI_ValuationDiffAccount>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ by rowIndex, e.g. rows 0, 1 and 2 for three matches.
            EFI_ValuationDiffAccount tmp = new EFI_ValuationDiffAccount(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ValuationDiffAccount> loadListNotNull() throws Throwable {
        List<EFI_ValuationDiffAccount> result = loadList();
        if (result == null) {
            // A null from loadList becomes the inherited list error.
            throwTableEntityListNotNullError(EFI_ValuationDiffAccount.class);
        }
        return result;
    }
    
}
