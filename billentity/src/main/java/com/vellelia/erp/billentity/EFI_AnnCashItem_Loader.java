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
 * EFI_AnnCashItem(EFI_AnnCashItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AnnCashItem_Loader extends AbstractTableLoader<EFI_AnnCashItem_Loader> {

    /**
     * Binds the loader to the EFI_AnnCashItem table key, which load and loadList pass again to
     * EntityContext.
     */
    protected EFI_AnnCashItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AnnCashItem.EFI_AnnCashItem);
    }
    
    /**
     * Records CompanyCodeID and its value on this loader through addMetaColumnValue, and returns
     * the loader so calls can be chained.
     */
    public EFI_AnnCashItem_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_AnnCashItem.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Works the same way as CompanyCodeID, but takes an int for the IsAddPLAccountBalance column.
     */
    public EFI_AnnCashItem_Loader IsAddPLAccountBalance(int value) throws Throwable {
        addMetaColumnValue(EFI_AnnCashItem.IsAddPLAccountBalance, value);
        return this;
    }
    
    @Override
    public EFI_AnnCashItem load() throws Throwable {
        // Looks up the data for the conditions gathered on this loader, without orderBys. A null
        // result means nothing was found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AnnCashItem.EFI_AnnCashItem);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID comes from that row's OID system column, so any
        // further rows in rst are not exposed.
        return new EFI_AnnCashItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_AnnCashItem loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the error raised by
        // throwTableEntityNotNullError.
        EFI_AnnCashItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AnnCashItem.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_AnnCashItem> loadList() throws Throwable {
        // Unlike load, this call passes orderBys, so the list follows the sort set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AnnCashItem.EFI_AnnCashItem);
        int length = rst == null ? 0 : rst.size();
        // A missing or zero-row result yields null, not an empty list. Callers must check for null
        // or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EFI_AnnCashItem> resultList = new ArrayList<EFI_AnnCashItem>(length);
        // The OID column index is resolved once, before the loop. With 3 rows, three entities
        // share rst with rowIndex 0, 1 and 2, and each reads its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_AnnCashItem tmp = new EFI_AnnCashItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_AnnCashItem> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, becomes the error from
        // throwTableEntityListNotNullError.
        List<EFI_AnnCashItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AnnCashItem.class);
        }
        return result;
    }
    
}
