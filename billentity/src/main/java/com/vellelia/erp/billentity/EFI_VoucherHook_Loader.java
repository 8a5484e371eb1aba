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
 * EFI_VoucherHook(EFI_VoucherHook)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherHook_Loader extends AbstractTableLoader<EFI_VoucherHook_Loader> {

    /**
     * Binds the loader to the EFI_VoucherHook table key. load, loadList and delete all use that
     * key.
     */
    protected EFI_VoucherHook_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherHook.EFI_VoucherHook);
    }
    
    /**
     * The only filter this loader offers. It records a VoucherID condition and returns this, as in
     * loader(ctx).VoucherID(id).loadList().
     */
    public EFI_VoucherHook_Loader VoucherID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHook.VoucherID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the result, reading its OID through SystemField.OID_SYS_KEY. It returns null
     * when nothing matches.
     */
    @Override
    public EFI_VoucherHook load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherHook.EFI_VoucherHook);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherHook(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A missing row becomes an error raised by throwTableEntityNotNullError.
     */
    @Override
    public EFI_VoucherHook loadNotNull() throws Throwable {
        EFI_VoucherHook result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherHook.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per row in the order given by orderBys. All of them share the result table
     * rst.
     */
    @Override
    public List<EFI_VoucherHook> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherHook.EFI_VoucherHook);
        // Both a null and an empty result give length 0, and the method returns null instead of an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherHook> resultList = new ArrayList<EFI_VoucherHook>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherHook tmp = new EFI_VoucherHook(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null from loadList into an error via throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_VoucherHook> loadListNotNull() throws Throwable {
        List<EFI_VoucherHook> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherHook.class);
        }
        return result;
    }
    
    /**
     * Deletes the EFI_VoucherHook rows selected by whereExpression. A VoucherID filter must be set
     * before this call to narrow the rows it removes.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, EFI_VoucherHook.class, whereExpression, this);
    }
    
}
