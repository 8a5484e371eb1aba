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
 * ECO_BusinessTransaction(ECO_BusinessTransaction)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_BusinessTransaction_Loader extends AbstractTableLoader<ECO_BusinessTransaction_Loader> {

    /**
     * Protected, so callers reach it through ECO_BusinessTransaction.loader; the table key given
     * to super names the queried table.
     */
    protected ECO_BusinessTransaction_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_BusinessTransaction.ECO_BusinessTransaction);
    }
    
    /**
     * Records a Code condition on this loader and returns it, e.g. loader(ctx).Code(code).load()
     * looks up a row by its code.
     */
    public ECO_BusinessTransaction_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ECO_BusinessTransaction.Code, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the result, reading its OID by the system key name; returns null when no data
     * is found.
     */
    @Override
    public ECO_BusinessTransaction load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_BusinessTransaction.ECO_BusinessTransaction);
        if (rst == null) {
            return null;
        }
        return new ECO_BusinessTransaction(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to the not-null error helper with the entity
     * class.
     */
    @Override
    public ECO_BusinessTransaction loadNotNull() throws Throwable {
        ECO_BusinessTransaction result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_BusinessTransaction.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when the result is null or has zero rows.
     */
    @Override
    public List<ECO_BusinessTransaction> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_BusinessTransaction.ECO_BusinessTransaction);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_BusinessTransaction> resultList = new ArrayList<ECO_BusinessTransaction>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares rst and points at its own row index and OID.
            ECO_BusinessTransaction tmp = new ECO_BusinessTransaction(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and routes its null case to the list not-null error helper.
     */
    @Override
    public List<ECO_BusinessTransaction> loadListNotNull() throws Throwable {
        List<ECO_BusinessTransaction> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_BusinessTransaction.class);
        }
        return result;
    }
    
}
