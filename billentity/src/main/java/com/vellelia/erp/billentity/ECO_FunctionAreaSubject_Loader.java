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
 * ECO_FunctionAreaSubject(ECO_FunctionAreaSubject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_FunctionAreaSubject_Loader extends AbstractTableLoader<ECO_FunctionAreaSubject_Loader> {

    /**
     * Protected, so callers reach it through ECO_FunctionAreaSubject.loader(context); the table
     * key constant handed to the superclass must match the one used in the lookups below.
     */
    protected ECO_FunctionAreaSubject_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_FunctionAreaSubject.ECO_FunctionAreaSubject);
    }
    
    /**
     * Registers a FunctionalAreaID condition through addMetaColumnValue and returns this, so it
     * can be chained, e.g. loader(ctx).FunctionalAreaID(id).loadList().
     */
    public ECO_FunctionAreaSubject_Loader FunctionalAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_FunctionAreaSubject.FunctionalAreaID, value);
        return this;
    }
    
    @Override
    public ECO_FunctionAreaSubject load() throws Throwable {
        // This loader is passed in, so the conditions added earlier take part in the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_FunctionAreaSubject.ECO_FunctionAreaSubject);
        // No match gives null rather than an exception; loadNotNull is the variant that reports an
        // error instead.
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, taking its OID by the system OID key; any further rows in rst are not
        // turned into entities.
        return new ECO_FunctionAreaSubject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls throwTableEntityNotNullError with the entity class when load
     * returns null.
     */
    @Override
    public ECO_FunctionAreaSubject loadNotNull() throws Throwable {
        ECO_FunctionAreaSubject result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_FunctionAreaSubject.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_FunctionAreaSubject> loadList() throws Throwable {
        // Unlike load, this also passes the inherited orderBys together with the conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_FunctionAreaSubject.ECO_FunctionAreaSubject);
        // A null table and an empty table both give length 0.
        int length = rst == null ? 0 : rst.size();
        // Both cases return null, not an empty list, so callers must test for null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ECO_FunctionAreaSubject> resultList = new ArrayList<ECO_FunctionAreaSubject>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable rst and differ only in rowIndex; three rows
            // give entities at indexes 0, 1 and 2.
            ECO_FunctionAreaSubject tmp = new ECO_FunctionAreaSubject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same pattern as loadNotNull, applied to the null list that loadList returns for no rows.
     */
    @Override
    public List<ECO_FunctionAreaSubject> loadListNotNull() throws Throwable {
        List<ECO_FunctionAreaSubject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_FunctionAreaSubject.class);
        }
        return result;
    }
    
}
