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
 * EMM_InvoiceAccountAssignDtl(EMM_InvoiceAccountAssignDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_InvoiceAccountAssignDtl_Loader extends AbstractTableLoader<EMM_InvoiceAccountAssignDtl_Loader> {

    /**
     * The constructor is protected, so loaders come from
     * EMM_InvoiceAccountAssignDtl.loader(context); the key given to super selects the table to
     * query.
     */
    protected EMM_InvoiceAccountAssignDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl);
    }
    
    /**
     * Each filter method records a column value through addMetaColumnValue and returns this.
     * Conditions accumulate on this loader, as in
     * loader(ctx).POID(p).SrcServiceBillDtlID(s).loadList().
     */
    public EMM_InvoiceAccountAssignDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_InvoiceAccountAssignDtl.POID, value);
        return this;
    }
    
    /**
     * SOID can be filtered on here though the entity class offers no getter for it.
     */
    public EMM_InvoiceAccountAssignDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_InvoiceAccountAssignDtl.SOID, value);
        return this;
    }
    
    public EMM_InvoiceAccountAssignDtl_Loader SrcServiceBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_InvoiceAccountAssignDtl.SrcServiceBillDtlID, value);
        return this;
    }
    
    @Override
    public EMM_InvoiceAccountAssignDtl load() throws Throwable {
        // Looks up one match using the conditions recorded so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl);
        if (rst == null) {
            // No match is reported as null; loadNotNull turns that into an error.
            return null;
        }
        // Only row 0 is wrapped, with the OID read by the system OID key; the entity gets no
        // parent bill, since the four-argument constructor leaves billEntity unassigned.
        return new EMM_InvoiceAccountAssignDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_InvoiceAccountAssignDtl loadNotNull() throws Throwable {
        // Delegates to load and raises throwTableEntityNotNullError in place of a null result.
        EMM_InvoiceAccountAssignDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_InvoiceAccountAssignDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_InvoiceAccountAssignDtl> loadList() throws Throwable {
        // Passes orderBys, so any ordering set on the loader decides list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_InvoiceAccountAssignDtl.EMM_InvoiceAccountAssignDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // An empty or missing result yields null, not an empty list.
            return null;
        }
        List<EMM_InvoiceAccountAssignDtl> resultList = new ArrayList<EMM_InvoiceAccountAssignDtl>(length);
        // The OID column index is resolved once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by row index, so row n of the table becomes
            // element n of the list.
            EMM_InvoiceAccountAssignDtl tmp = new EMM_InvoiceAccountAssignDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_InvoiceAccountAssignDtl> loadListNotNull() throws Throwable {
        // Turns the null from loadList into throwTableEntityListNotNullError, so a returned list
        // always has at least one element.
        List<EMM_InvoiceAccountAssignDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_InvoiceAccountAssignDtl.class);
        }
        return result;
    }
    
}
