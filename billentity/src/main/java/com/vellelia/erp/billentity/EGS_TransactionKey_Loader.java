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
 * EGS_TransactionKey(EGS_TransactionKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransactionKey_Loader extends AbstractTableLoader<EGS_TransactionKey_Loader> {

    /**
     * Binds the loader to the EGS_TransactionKey table name, which the load methods hand on to
     * EntityContext.
     */
    protected EGS_TransactionKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransactionKey.EGS_TransactionKey);
    }
    
    /**
     * Adds the Code column and its String value to the loader's recorded column values and returns
     * this loader for chaining, e.g. loader(ctx).Code(value).load().
     */
    public EGS_TransactionKey_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_TransactionKey.Code, value);
        return this;
    }
    
    @Override
    public EGS_TransactionKey load() throws Throwable {
        // The loader itself goes to EntityContext along with the table name, so any Code value
        // recorded above travels with it.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransactionKey.EGS_TransactionKey);
        if (rst == null) {
            return null;
        }
        // The entity wraps row 0 of rst, its oid taken from that row's system OID column.
        return new EGS_TransactionKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_TransactionKey loadNotNull() throws Throwable {
        // Same lookup as load; when nothing is found, throwTableEntityNotNullError is called with
        // EGS_TransactionKey.class.
        EGS_TransactionKey result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransactionKey.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_TransactionKey> loadList() throws Throwable {
        // The list query also passes orderBys, the ordering held by the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransactionKey.EGS_TransactionKey);
        // Both a null table and a table with no rows end up as a null return, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransactionKey> resultList = new ArrayList<EGS_TransactionKey>(length);
        // With two rows, entities are built for rows 0 and 1, each with the OID read from its own
        // row through this one column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransactionKey tmp = new EGS_TransactionKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_TransactionKey> loadListNotNull() throws Throwable {
        // Because loadList returns null for no rows, this check covers both a missing table and an
        // empty one.
        List<EGS_TransactionKey> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransactionKey.class);
        }
        return result;
    }
    
}
