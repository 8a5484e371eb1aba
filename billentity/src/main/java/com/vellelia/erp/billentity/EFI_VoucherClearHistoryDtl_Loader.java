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
 * EFI_VoucherClearHistoryDtl(EFI_VoucherClearHistoryDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherClearHistoryDtl_Loader extends AbstractTableLoader<EFI_VoucherClearHistoryDtl_Loader> {

    /**
     * Passes the EFI_VoucherClearHistoryDtl table key to the base loader, so the queries this
     * loader builds are for that table. The constructor is protected, so instances come from code
     * in this package or from subclasses.
     */
    protected EFI_VoucherClearHistoryDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl);
    }
    
    /**
     * Each filter method records one column/value condition through addMetaColumnValue and returns
     * this loader, so conditions can be chained, for example ClearingType(t).SrcOID(id).load().
     */
    public EFI_VoucherClearHistoryDtl_Loader ClearHistoryStatus(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherClearHistoryDtl.ClearHistoryStatus, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl_Loader ClearingType(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherClearHistoryDtl.ClearingType, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherClearHistoryDtl.SrcOID, value);
        return this;
    }
    
    public EFI_VoucherClearHistoryDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherClearHistoryDtl.SrcSOID, value);
        return this;
    }
    
    @Override
    public EFI_VoucherClearHistoryDtl load() throws Throwable {
        // Only row 0 of the result becomes an entity, with its OID read by the system OID key. Any
        // further rows in the result are ignored here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherClearHistoryDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherClearHistoryDtl loadNotNull() throws Throwable {
        // When load gives null, the entity class is handed to throwTableEntityNotNullError instead
        // of the null going back unremarked.
        EFI_VoucherClearHistoryDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherClearHistoryDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VoucherClearHistoryDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl);
        // A null table and a table with zero rows are treated alike, and both make loadList return
        // null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherClearHistoryDtl> resultList = new ArrayList<EFI_VoucherClearHistoryDtl>(length);
        // The OID column index is looked up once, before the loop. Every entity wraps the same
        // DataTable at its own row index, so three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherClearHistoryDtl tmp = new EFI_VoucherClearHistoryDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherClearHistoryDtl> loadListNotNull() throws Throwable {
        List<EFI_VoucherClearHistoryDtl> result = loadList();
        // Follows the same null-to-error path as loadNotNull, but uses the list form of the error
        // helper.
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherClearHistoryDtl.class);
        }
        return result;
    }
    
}
