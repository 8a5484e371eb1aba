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
 * EFI_ValuationDiffAccountDtl(EFI_ValuationDiffAccountDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationDiffAccountDtl_Loader extends AbstractTableLoader<EFI_ValuationDiffAccountDtl_Loader> {

    /**
     * Binds the loader to the EFI_ValuationDiffAccountDtl table key;
     * EFI_ValuationDiffAccountDtl.loader is the public way to obtain one.
     */
    protected EFI_ValuationDiffAccountDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ValuationDiffAccountDtl.EFI_ValuationDiffAccountDtl);
    }
    
    /**
     * Each filter passes its column key and value to addMetaColumnValue and returns this, so
     * AccountID, CurrencyID and SOID can be chained before a load call, e.g.
     * SOID(s).CurrencyID(c).loadList().
     */
    public EFI_ValuationDiffAccountDtl_Loader AccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationDiffAccountDtl.AccountID, value);
        return this;
    }
    
    public EFI_ValuationDiffAccountDtl_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationDiffAccountDtl.CurrencyID, value);
        return this;
    }
    
    public EFI_ValuationDiffAccountDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationDiffAccountDtl.SOID, value);
        return this;
    }
    
    @Override
    public EFI_ValuationDiffAccountDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ValuationDiffAccountDtl.EFI_ValuationDiffAccountDtl);
        // Only a null lookup result is treated as no match, and then the caller gets null.
        if (rst == null) {
            return null;
        }
        // Wraps row 0, reading its OID from the system OID column; further matches are not
        // returned.
        return new EFI_ValuationDiffAccountDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ValuationDiffAccountDtl loadNotNull() throws Throwable {
        EFI_ValuationDiffAccountDtl result = load();
        if (result == null) {
            // Raises the inherited not-null error with the entity class when nothing matched.
            throwTableEntityNotNullError(EFI_ValuationDiffAccountDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ValuationDiffAccountDtl> loadList() throws Throwable {
        // The inherited orderBys decide the row order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ValuationDiffAccountDtl.EFI_ValuationDiffAccountDtl);
        int length = rst == null ? 0 : rst.size();
        // A null table and zero rows both return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_ValuationDiffAccountDtl> resultList = new ArrayList<EFI_ValuationDiffAccountDtl>(length);
        // The column index is found once so the loop reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and keeps only its row index; with two rows the list holds
            // rows 0 and 1.
            EFI_ValuationDiffAccountDtl tmp = new EFI_ValuationDiffAccountDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ValuationDiffAccountDtl> loadListNotNull() throws Throwable {
        List<EFI_ValuationDiffAccountDtl> result = loadList();
        if (result == null) {
            // Converts the null from loadList into the inherited list error.
            throwTableEntityListNotNullError(EFI_ValuationDiffAccountDtl.class);
        }
        return result;
    }
    
}
