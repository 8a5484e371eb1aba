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
 * EMM_GeneralAccountInvoice(EMM_GeneralAccountInvoice)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_GeneralAccountInvoice_Loader extends AbstractTableLoader<EMM_GeneralAccountInvoice_Loader> {

    /**
     * Hands the context and the EMM_GeneralAccountInvoice table key to the superclass, which keeps
     * them for each later query.
     */
    protected EMM_GeneralAccountInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_GeneralAccountInvoice.EMM_GeneralAccountInvoice);
    }
    
    /**
     * Records a WBSElementID condition and returns the loader, so the call can be followed
     * directly by load or loadList.
     */
    public EMM_GeneralAccountInvoice_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EMM_GeneralAccountInvoice.WBSElementID, value);
        return this;
    }
    
    @Override
    public EMM_GeneralAccountInvoice load() throws Throwable {
        // A null result means nothing matched the gathered conditions and is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_GeneralAccountInvoice.EMM_GeneralAccountInvoice);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key; any further matching rows
        // are not returned.
        return new EMM_GeneralAccountInvoice(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_GeneralAccountInvoice loadNotNull() throws Throwable {
        EMM_GeneralAccountInvoice result = load();
        if (result == null) {
            // Reached only when nothing matched; reports the failure for EMM_GeneralAccountInvoice
            // instead of returning null.
            throwTableEntityNotNullError(EMM_GeneralAccountInvoice.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_GeneralAccountInvoice> loadList() throws Throwable {
        // The list query also applies the superclass's orderBys, which load does not pass.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_GeneralAccountInvoice.EMM_GeneralAccountInvoice);
        int length = rst == null ? 0 : rst.size();
        // No table and zero rows both give null rather than an empty list, so callers must check
        // or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_GeneralAccountInvoice> resultList = new ArrayList<EMM_GeneralAccountInvoice>(length);
        // Resolved once, so each row's OID is read by column index inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex; four rows give entities bound to
            // rows 0 through 3.
            EMM_GeneralAccountInvoice tmp = new EMM_GeneralAccountInvoice(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_GeneralAccountInvoice> loadListNotNull() throws Throwable {
        List<EMM_GeneralAccountInvoice> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_GeneralAccountInvoice.class);
        }
        return result;
    }
    
}
