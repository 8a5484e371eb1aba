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
 * EMM_EntrySheetsDtl(EMM_EntrySheetsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_EntrySheetsDtl_Loader extends AbstractTableLoader<EMM_EntrySheetsDtl_Loader> {

    /**
     * The constructor is protected, so a loader is obtained through
     * EMM_EntrySheetsDtl.loader(context). The table key passed to the superclass picks the table
     * that load and loadList query.
     */
    protected EMM_EntrySheetsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl);
    }
    
    /**
     * Each filter method adds a column-equals-value condition and returns this. Conditions stack
     * before a load call, as in loader(ctx).SrcPOBillID(a).SrcPOBillDtlID(b).load().
     */
    public EMM_EntrySheetsDtl_Loader IsAllConfirmation(int value) throws Throwable {
        addMetaColumnValue(EMM_EntrySheetsDtl.IsAllConfirmation, value);
        return this;
    }
    
    public EMM_EntrySheetsDtl_Loader SrcPOBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_EntrySheetsDtl.SrcPOBillDtlID, value);
        return this;
    }
    
    public EMM_EntrySheetsDtl_Loader SrcPOBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_EntrySheetsDtl.SrcPOBillID, value);
        return this;
    }
    
    @Override
    public EMM_EntrySheetsDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_EntrySheetsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_EntrySheetsDtl loadNotNull() throws Throwable {
        EMM_EntrySheetsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_EntrySheetsDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_EntrySheetsDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_EntrySheetsDtl.EMM_EntrySheetsDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_EntrySheetsDtl> resultList = new ArrayList<EMM_EntrySheetsDtl>(length);
        // The OID column index is looked up once outside the loop. Each entity then reads its OID
        // by position from its own row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same rst and is pinned to its own row index. For example,
            // three matched rows give entities on rows 0, 1 and 2.
            EMM_EntrySheetsDtl tmp = new EMM_EntrySheetsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_EntrySheetsDtl> loadListNotNull() throws Throwable {
        List<EMM_EntrySheetsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_EntrySheetsDtl.class);
        }
        return result;
    }
    
}
