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
 * EFI_ValuationHistory_OpenItem(EFI_ValuationHistory_OpenItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ValuationHistory_OpenItem_Loader extends AbstractTableLoader<EFI_ValuationHistory_OpenItem_Loader> {

    /**
     * Binds the loader to the EFI_ValuationHistory_OpenItem table key;
     * EFI_ValuationHistory_OpenItem.loader creates instances.
     */
    protected EFI_ValuationHistory_OpenItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ValuationHistory_OpenItem.EFI_ValuationHistory_OpenItem);
    }
    
    /**
     * Adds a plain ValuationDate condition through addMetaColumnValue; the date is passed as a
     * Long.
     */
    public EFI_ValuationHistory_OpenItem_Loader ValuationDate(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationHistory_OpenItem.ValuationDate, value);
        return this;
    }
    
    /**
     * Overload that sends the operator string unchanged, with the value, to
     * addMetaColumnValueObjectOperator for a condition other than the plain one above; both
     * overloads return this.
     */
    public EFI_ValuationHistory_OpenItem_Loader ValuationDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_ValuationHistory_OpenItem.ValuationDate, operator, value);
        return this;
    }
    
    /**
     * ValuationStatus takes a primitive int, so a null status cannot be passed.
     */
    public EFI_ValuationHistory_OpenItem_Loader ValuationStatus(int value) throws Throwable {
        addMetaColumnValue(EFI_ValuationHistory_OpenItem.ValuationStatus, value);
        return this;
    }
    
    /**
     * Adds a VoucherID condition; filters chain, e.g. VoucherID(v).ValuationStatus(s).loadList().
     */
    public EFI_ValuationHistory_OpenItem_Loader VoucherID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ValuationHistory_OpenItem.VoucherID, value);
        return this;
    }
    
    @Override
    public EFI_ValuationHistory_OpenItem load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ValuationHistory_OpenItem.EFI_ValuationHistory_OpenItem);
        // A null lookup is the no-match case and gives null.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped; its OID comes from the system OID column.
        return new EFI_ValuationHistory_OpenItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_ValuationHistory_OpenItem loadNotNull() throws Throwable {
        EFI_ValuationHistory_OpenItem result = load();
        if (result == null) {
            // No match becomes the inherited not-null error for this class.
            throwTableEntityNotNullError(EFI_ValuationHistory_OpenItem.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_ValuationHistory_OpenItem> loadList() throws Throwable {
        // Passes the inherited orderBys so the list follows any sort set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ValuationHistory_OpenItem.EFI_ValuationHistory_OpenItem);
        int length = rst == null ? 0 : rst.size();
        // A null table and zero rows both give null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EFI_ValuationHistory_OpenItem> resultList = new ArrayList<EFI_ValuationHistory_OpenItem>(length);
        // The OID column index is resolved once, then read for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst and differ by rowIndex, e.g. two matches give rows 0 and 1.
            EFI_ValuationHistory_OpenItem tmp = new EFI_ValuationHistory_OpenItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_ValuationHistory_OpenItem> loadListNotNull() throws Throwable {
        List<EFI_ValuationHistory_OpenItem> result = loadList();
        if (result == null) {
            // A null from loadList becomes the inherited list error.
            throwTableEntityListNotNullError(EFI_ValuationHistory_OpenItem.class);
        }
        return result;
    }
    
}
