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
 * EMM_IncomingInvoiceHead(EMM_IncomingInvoiceHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_IncomingInvoiceHead_Loader extends AbstractTableLoader<EMM_IncomingInvoiceHead_Loader> {

    /**
     * Binds the loader to the context and the EMM_IncomingInvoiceHead table; callers get it from
     * EMM_IncomingInvoiceHead.loader.
     */
    protected EMM_IncomingInvoiceHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_IncomingInvoiceHead.EMM_IncomingInvoiceHead);
    }
    
    /**
     * FiscalYear and SOID each pass their column constant and value to addMetaColumnValue and
     * return this, so conditions chain, e.g. loader(ctx).SOID(id).FiscalYear(y).load().
     */
    public EMM_IncomingInvoiceHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceHead.FiscalYear, value);
        return this;
    }
    
    public EMM_IncomingInvoiceHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_IncomingInvoiceHead.SOID, value);
        return this;
    }
    
    @Override
    public EMM_IncomingInvoiceHead load() throws Throwable {
        // A null table gives null; otherwise only row 0 is wrapped, taking its OID from the system
        // key column, and further matches are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_IncomingInvoiceHead.EMM_IncomingInvoiceHead);
        if (rst == null) {
            return null;
        }
        return new EMM_IncomingInvoiceHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_IncomingInvoiceHead loadNotNull() throws Throwable {
        // Turns a null from load into the not-null error for EMM_IncomingInvoiceHead.
        EMM_IncomingInvoiceHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_IncomingInvoiceHead.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_IncomingInvoiceHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_IncomingInvoiceHead.EMM_IncomingInvoiceHead);
        int length = rst == null ? 0 : rst.size();
        // No match gives null, not an empty list; loadListNotNull turns that into the list error.
        if (length == 0) {
            return null;
        }
        List<EMM_IncomingInvoiceHead> resultList = new ArrayList<EMM_IncomingInvoiceHead>(length);
        // The OID column index is found once; each row becomes an entity over the shared rst at
        // its own index, e.g. two rows give indexes 0 and 1, in orderBys order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_IncomingInvoiceHead tmp = new EMM_IncomingInvoiceHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_IncomingInvoiceHead> loadListNotNull() throws Throwable {
        // Calls loadList and passes its null on to throwTableEntityListNotNullError.
        List<EMM_IncomingInvoiceHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_IncomingInvoiceHead.class);
        }
        return result;
    }
    
}
