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
 * ESD_SaleBillingHead(ESD_SaleBillingHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleBillingHead_Loader extends AbstractTableLoader<ESD_SaleBillingHead_Loader> {

    /**
     * Binds the loader to the context and to the table key
     * ESD_SaleBillingHead.ESD_SaleBillingHead.
     */
    protected ESD_SaleBillingHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleBillingHead.ESD_SaleBillingHead);
    }
    
    /**
     * Adds an OID condition through addMetaColumnValue and returns this loader for chaining.
     */
    public ESD_SaleBillingHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleBillingHead.OID, value);
        return this;
    }
    
    /**
     * Single-result lookup: it returns null when EntityContext finds nothing, and otherwise wraps
     * row 0 with the OID read from that row.
     */
    @Override
    public ESD_SaleBillingHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleBillingHead.ESD_SaleBillingHead);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleBillingHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is passed to throwTableEntityNotNullError instead of being returned.
     */
    @Override
    public ESD_SaleBillingHead loadNotNull() throws Throwable {
        ESD_SaleBillingHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleBillingHead.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when there are no rows. Every entity in the list
     * shares the same DataTable and keeps its own row index. The OID column index is looked up
     * once before the loop.
     */
    @Override
    public List<ESD_SaleBillingHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleBillingHead.ESD_SaleBillingHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleBillingHead> resultList = new ArrayList<ESD_SaleBillingHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleBillingHead tmp = new ESD_SaleBillingHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and passes a null result, meaning no rows, to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_SaleBillingHead> loadListNotNull() throws Throwable {
        List<ESD_SaleBillingHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleBillingHead.class);
        }
        return result;
    }
    
}
