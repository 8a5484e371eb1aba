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
 * EGS_ClearDataDtl(EGS_ClearDataDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ClearDataDtl_Loader extends AbstractTableLoader<EGS_ClearDataDtl_Loader> {

    /**
     * Fixes the table key to EGS_ClearDataDtl. Each later query in this loader repeats the key
     * when it calls EntityContext.
     */
    protected EGS_ClearDataDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ClearDataDtl.EGS_ClearDataDtl);
    }
    
    /**
     * Adds a BillKey filter and returns this loader for chaining, for example
     * EGS_ClearDataDtl.loader(ctx).BillKey(k).loadList().
     */
    public EGS_ClearDataDtl_Loader BillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_ClearDataDtl.BillKey, value);
        return this;
    }
    
    @Override
    public EGS_ClearDataDtl load() throws Throwable {
        // Queries with the conditions added so far. A null table means nothing matched, and load
        // returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ClearDataDtl.EGS_ClearDataDtl);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 alone, with its OID read by key, so extra matches are not
        // returned.
        return new EGS_ClearDataDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ClearDataDtl loadNotNull() throws Throwable {
        // Same query as load; a null result goes to throwTableEntityNotNullError with
        // EGS_ClearDataDtl.class.
        EGS_ClearDataDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ClearDataDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ClearDataDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ClearDataDtl.EGS_ClearDataDtl);
        // Null and empty results both end in a null return rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ClearDataDtl> resultList = new ArrayList<EGS_ClearDataDtl>(length);
        // The OID column index is resolved once before the loop. Row i then becomes an entity on
        // the shared table with rowIndex i, so two matches give entities on rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ClearDataDtl tmp = new EGS_ClearDataDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ClearDataDtl> loadListNotNull() throws Throwable {
        // Wraps loadList and routes a null list to throwTableEntityListNotNullError.
        List<EGS_ClearDataDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ClearDataDtl.class);
        }
        return result;
    }
    
}
