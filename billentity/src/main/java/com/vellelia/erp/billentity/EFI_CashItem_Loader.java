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
 * EFI_CashItem(EFI_CashItem)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CashItem_Loader extends AbstractTableLoader<EFI_CashItem_Loader> {

    /**
     * Binds the loader to the EFI_CashItem table key. The base loader holds the context and the
     * conditions that are added later.
     */
    protected EFI_CashItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CashItem.EFI_CashItem);
    }
    
    @Override
    public EFI_CashItem load() throws Throwable {
        // Runs the query with this loader's conditions and returns null when there is no data.
        // Otherwise row 0 is wrapped and its OID is read by column key, so when several rows
        // match, only the first becomes an entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CashItem.EFI_CashItem);
        if (rst == null) {
            return null;
        }
        return new EFI_CashItem(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_CashItem loadNotNull() throws Throwable {
        // Same as load, except that a null result is passed to throwTableEntityNotNullError
        // instead of being returned.
        EFI_CashItem result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CashItem.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_CashItem> loadList() throws Throwable {
        // Runs the list query with the base loader's orderBys. A null or empty result gives null,
        // not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CashItem.EFI_CashItem);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CashItem> resultList = new ArrayList<EFI_CashItem>(length);
        // Looks up the OID column index once, before the loop. For three rows the loop builds
        // three entities over the same DataTable, at row indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_CashItem tmp = new EFI_CashItem(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_CashItem> loadListNotNull() throws Throwable {
        // A null result from loadList, which covers both no data and zero rows, goes to the list
        // error helper.
        List<EFI_CashItem> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CashItem.class);
        }
        return result;
    }
    
}
