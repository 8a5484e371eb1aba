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
 * EECS_InvoiceKeys(EECS_InvoiceKeys)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_InvoiceKeys_Loader extends AbstractTableLoader<EECS_InvoiceKeys_Loader> {

    /**
     * Builds and runs queries on the EECS_InvoiceKeys table. SOID adds a filter value through
     * addMetaColumnValue and returns the loader, so calls can be chained. The load methods pass
     * the loader to EntityContext and wrap the returned rows as EECS_InvoiceKeys entities. load
     * and loadList return null when nothing is found, and the NotNull variants hand that case to
     * the inherited error helpers.
     */
    protected EECS_InvoiceKeys_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_InvoiceKeys.EECS_InvoiceKeys);
    }
    
    /**
     * Adds SOID as a filter value. Returning this allows loader(ctx).SOID(id).loadList().
     */
    public EECS_InvoiceKeys_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EECS_InvoiceKeys.SOID, value);
        return this;
    }
    
    @Override
    public EECS_InvoiceKeys load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_InvoiceKeys.EECS_InvoiceKeys);
        if (rst == null) {
            return null;
        }
        return new EECS_InvoiceKeys(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_InvoiceKeys loadNotNull() throws Throwable {
        EECS_InvoiceKeys result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_InvoiceKeys.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_InvoiceKeys> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_InvoiceKeys.EECS_InvoiceKeys);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_InvoiceKeys> resultList = new ArrayList<EECS_InvoiceKeys>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EECS_InvoiceKeys tmp = new EECS_InvoiceKeys(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_InvoiceKeys> loadListNotNull() throws Throwable {
        List<EECS_InvoiceKeys> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_InvoiceKeys.class);
        }
        return result;
    }
    
}
