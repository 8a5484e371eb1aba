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
 * EGS_BusinessTransaction(EGS_BusinessTransaction)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_BusinessTransaction_Loader extends AbstractTableLoader<EGS_BusinessTransaction_Loader> {

    /**
     * Protected; callers get it from EGS_BusinessTransaction.loader, which fixes the table key.
     */
    protected EGS_BusinessTransaction_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_BusinessTransaction.EGS_BusinessTransaction);
    }
    
    /**
     * Adds a Code condition and returns this, e.g. loader(ctx).Code(c).load(). Set it before
     * loading, since the loader itself is what EntityContext receives.
     */
    public EGS_BusinessTransaction_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_BusinessTransaction.Code, value);
        return this;
    }
    
    @Override
    public EGS_BusinessTransaction load() throws Throwable {
        // The row-0 entity takes its oid from the system OID column of the result. A null result
        // is returned as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_BusinessTransaction.EGS_BusinessTransaction);
        if (rst == null) {
            return null;
        }
        return new EGS_BusinessTransaction(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_BusinessTransaction loadNotNull() throws Throwable {
        // Same as load, but a missing row raises the not-null error for EGS_BusinessTransaction.
        EGS_BusinessTransaction result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_BusinessTransaction.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_BusinessTransaction> loadList() throws Throwable {
        // Unlike the static load on the entity, this matches by conditions and forwards orderBys
        // for row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_BusinessTransaction.EGS_BusinessTransaction);
        // Zero rows from a null or empty table give null, so an empty list is never returned.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_BusinessTransaction> resultList = new ArrayList<EGS_BusinessTransaction>(length);
        // Found once. For two matching rows, the loop yields entities over rows 0 and 1 of the
        // same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_BusinessTransaction tmp = new EGS_BusinessTransaction(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_BusinessTransaction> loadListNotNull() throws Throwable {
        List<EGS_BusinessTransaction> result = loadList();
        // Null from loadList becomes the list-not-null error.
        if (result == null) {
            throwTableEntityListNotNullError(EGS_BusinessTransaction.class);
        }
        return result;
    }
    
}
