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
 * EFI_VoucherDisplayStyle(EFI_VoucherDisplayStyle)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDisplayStyle_Loader extends AbstractTableLoader<EFI_VoucherDisplayStyle_Loader> {

    /**
     * Binds the loader to the EFI_VoucherDisplayStyle table key. Unlike the clearing-history
     * loader, this class declares no filter methods of its own.
     */
    protected EFI_VoucherDisplayStyle_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherDisplayStyle.EFI_VoucherDisplayStyle);
    }
    
    @Override
    public EFI_VoucherDisplayStyle load() throws Throwable {
        // Builds the entity from row 0 alone, with the OID read by the system OID key. A null
        // table gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherDisplayStyle.EFI_VoucherDisplayStyle);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherDisplayStyle(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherDisplayStyle loadNotNull() throws Throwable {
        // When load gives null, this class is handed to throwTableEntityNotNullError.
        EFI_VoucherDisplayStyle result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherDisplayStyle.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VoucherDisplayStyle> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherDisplayStyle.EFI_VoucherDisplayStyle);
        // A null table and an empty table both make this method return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherDisplayStyle> resultList = new ArrayList<EFI_VoucherDisplayStyle>(length);
        // The OID column index is found once, before the loop. Each entity wraps the shared table
        // at its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherDisplayStyle tmp = new EFI_VoucherDisplayStyle(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherDisplayStyle> loadListNotNull() throws Throwable {
        List<EFI_VoucherDisplayStyle> result = loadList();
        // This is the list counterpart of loadNotNull and reports through the list error helper.
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherDisplayStyle.class);
        }
        return result;
    }
    
}
