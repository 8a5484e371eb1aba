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
 * EFI_AccountAndCashItem(EFI_AccountAndCashItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AccountAndCashItem_Loader extends AbstractTableLoader<EFI_AccountAndCashItem_Loader> {

    /**
     * Binds the loader to the EFI_AccountAndCashItem table key. load and loadList pass the same
     * key again to EntityContext.
     */
    protected EFI_AccountAndCashItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AccountAndCashItem.EFI_AccountAndCashItem);
    }
    
    /**
     * Adds an AccountID condition and returns this so conditions can chain. For example:
     * loader(ctx).CompanyCodeID(c).AccountID(a).DefaultType(1).load().
     */
    public EFI_AccountAndCashItem_Loader AccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AccountAndCashItem.AccountID, value);
        return this;
    }
    
    public EFI_AccountAndCashItem_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AccountAndCashItem.CompanyCodeID, value);
        return this;
    }
    
    /**
     * DefaultType is filtered as an int, while the two ID filters take a Long.
     */
    public EFI_AccountAndCashItem_Loader DefaultType(int value) throws Throwable {
        addMetaColumnValue(EFI_AccountAndCashItem.DefaultType, value);
        return this;
    }
    
    @Override
    public EFI_AccountAndCashItem load() throws Throwable {
        // Looks up the rows that match the conditions gathered by the builder methods. A null
        // table means no match and is passed on as a null result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AccountAndCashItem.EFI_AccountAndCashItem);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only. That row's OID is read by its system column key and becomes the
        // entity's key.
        return new EFI_AccountAndCashItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AccountAndCashItem loadNotNull() throws Throwable {
        // Same lookup as load, but a null result goes to throwTableEntityNotNullError with this
        // entity class instead of being returned.
        EFI_AccountAndCashItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AccountAndCashItem.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AccountAndCashItem> loadList() throws Throwable {
        // orderBys comes from the base loader and sets the order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AccountAndCashItem.EFI_AccountAndCashItem);
        // A null table and a table with zero rows both count as length 0 and give null, not an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_AccountAndCashItem> resultList = new ArrayList<EFI_AccountAndCashItem>(length);
        // The OID column index is found once and then used to read the key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and keeps its own row index. For example,
            // three matching rows give entities at rows 0, 1 and 2.
            EFI_AccountAndCashItem tmp = new EFI_AccountAndCashItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AccountAndCashItem> loadListNotNull() throws Throwable {
        // loadList signals no match with null, which is turned here into the list error.
        List<EFI_AccountAndCashItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AccountAndCashItem.class);
        }
        return result;
    }
    
}
