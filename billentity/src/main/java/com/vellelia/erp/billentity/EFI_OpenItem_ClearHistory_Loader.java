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
 * EFI_OpenItem_ClearHistory(EFI_OpenItem_ClearHistory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_OpenItem_ClearHistory_Loader extends AbstractTableLoader<EFI_OpenItem_ClearHistory_Loader> {

    /**
     * Protected so callers get an instance through EFI_OpenItem_ClearHistory.loader(context). It
     * passes the history table key to the superclass.
     */
    protected EFI_OpenItem_ClearHistory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory);
    }
    
    /**
     * Records ClearHistoryStatus as a filter criterion via addMetaColumnValue and returns this.
     * Filters chain before load, e.g. ClearHistoryStatus(s).VoucherClearHistorySOID(id).load().
     */
    public EFI_OpenItem_ClearHistory_Loader ClearHistoryStatus(int value) throws Throwable {
        addMetaColumnValue(EFI_OpenItem_ClearHistory.ClearHistoryStatus, value);
        return this;
    }
    
    public EFI_OpenItem_ClearHistory_Loader VoucherClearHistorySOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_OpenItem_ClearHistory.VoucherClearHistorySOID, value);
        return this;
    }
    
    @Override
    public EFI_OpenItem_ClearHistory load() throws Throwable {
        // Queries with the filters collected on this loader. When findTableEntityData returns
        // null, load returns null without building an entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 of the result, taking its OID by the system key name. Any further rows in
        // rst are not wrapped by load.
        return new EFI_OpenItem_ClearHistory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_OpenItem_ClearHistory loadNotNull() throws Throwable {
        EFI_OpenItem_ClearHistory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_OpenItem_ClearHistory.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_OpenItem_ClearHistory> loadList() throws Throwable {
        // Passes the superclass orderBys so the list comes back in the requested order. A null or
        // zero-row result yields null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_OpenItem_ClearHistory.EFI_OpenItem_ClearHistory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_OpenItem_ClearHistory> resultList = new ArrayList<EFI_OpenItem_ClearHistory>(length);
        // Resolves the OID column index once, so the loop reads each row's OID by index. For three
        // rows, rows 0, 1 and 2 each become an entity over the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_OpenItem_ClearHistory tmp = new EFI_OpenItem_ClearHistory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_OpenItem_ClearHistory> loadListNotNull() throws Throwable {
        // Delegates to loadList and turns its null result into the superclass list-not-null error.
        // An empty outcome therefore never reaches the caller from this method.
        List<EFI_OpenItem_ClearHistory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_OpenItem_ClearHistory.class);
        }
        return result;
    }
    
}
