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
 * EFI_ReversalReason(EFI_ReversalReason)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_ReversalReason_Loader extends AbstractTableLoader<EFI_ReversalReason_Loader> {

    /**
     * Binds the loader to the EFI_ReversalReason table key. SOID is the only condition method
     * here.
     */
    protected EFI_ReversalReason_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_ReversalReason.EFI_ReversalReason);
    }
    
    /**
     * Records the SOID condition with addMetaColumnValue and returns this for chaining.
     */
    public EFI_ReversalReason_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_ReversalReason.SOID, value);
        return this;
    }
    
    /**
     * Null only when the lookup returns a null table. Otherwise row 0 is wrapped, and its oid is
     * read from the OID system column.
     */
    @Override
    public EFI_ReversalReason load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_ReversalReason.EFI_ReversalReason);
        if (rst == null) {
            return null;
        }
        return new EFI_ReversalReason(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null load result to throwTableEntityNotNullError and returns any found entity.
     */
    @Override
    public EFI_ReversalReason loadNotNull() throws Throwable {
        EFI_ReversalReason result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_ReversalReason.class);
        }
        return result;
    }
    
    /**
     * All matching rows in orderBys order. Both a null table and zero rows give null, not an empty
     * list.
     */
    @Override
    public List<EFI_ReversalReason> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_ReversalReason.EFI_ReversalReason);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_ReversalReason> resultList = new ArrayList<EFI_ReversalReason>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // The entities share one DataTable and differ by rowIndex. Three rows give rows 0, 1 and
        // 2.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_ReversalReason tmp = new EFI_ReversalReason(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_ReversalReason> loadListNotNull() throws Throwable {
        List<EFI_ReversalReason> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_ReversalReason.class);
        }
        return result;
    }
    
    /**
     * Loads the full list and returns its first element, or null when loadList returns null.
     * Because loadList returns null for zero rows, any list it does return has at least one
     * element, so get(0) always has a row. The order from orderBys decides which row comes first.
     */
    public EFI_ReversalReason loadFirst() throws Throwable {
        List<EFI_ReversalReason> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
