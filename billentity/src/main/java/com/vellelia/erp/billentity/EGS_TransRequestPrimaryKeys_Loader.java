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
 * EGS_TransRequestPrimaryKeys(EGS_TransRequestPrimaryKeys)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_TransRequestPrimaryKeys_Loader extends AbstractTableLoader<EGS_TransRequestPrimaryKeys_Loader> {

    /**
     * Binds the loader to the request context and to the table name held as a constant on
     * EGS_TransRequestPrimaryKeys. The constructor is protected, so only this package or
     * subclasses can create a loader.
     */
    protected EGS_TransRequestPrimaryKeys_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_TransRequestPrimaryKeys.EGS_TransRequestPrimaryKeys);
    }
    
    /**
     * Returns one entity, or null when the lookup gives back no table. The OID is read by key from
     * row 0, and row index 0 is passed on, so the entity reads that same row.
     */
    @Override
    public EGS_TransRequestPrimaryKeys load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_TransRequestPrimaryKeys.EGS_TransRequestPrimaryKeys);
        if (rst == null) {
            return null;
        }
        return new EGS_TransRequestPrimaryKeys(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load. A null result is passed to throwTableEntityNotNullError
     * together with the entity class, so the report names the type that was missing.
     */
    @Override
    public EGS_TransRequestPrimaryKeys loadNotNull() throws Throwable {
        EGS_TransRequestPrimaryKeys result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_TransRequestPrimaryKeys.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per returned row. All entities share the same DataTable, and each is
     * pinned to its own row index. When the lookup gives no table or zero rows, this returns null
     * rather than an empty list, so callers must check for null or use loadListNotNull.
     */
    @Override
    public List<EGS_TransRequestPrimaryKeys> loadList() throws Throwable {
        // Unlike load, this passes orderBys. Any ordering kept on the loader therefore decides the
        // row order, and so the order of the list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_TransRequestPrimaryKeys.EGS_TransRequestPrimaryKeys);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_TransRequestPrimaryKeys> resultList = new ArrayList<EGS_TransRequestPrimaryKeys>(length);
        // The OID column position is found once, before the loop, and each row is then read by
        // index. For a three-row table this means one lookup and three reads.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_TransRequestPrimaryKeys tmp = new EGS_TransRequestPrimaryKeys(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * loadList uses null both for a missing table and for zero rows, so both cases end up in
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_TransRequestPrimaryKeys> loadListNotNull() throws Throwable {
        List<EGS_TransRequestPrimaryKeys> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_TransRequestPrimaryKeys.class);
        }
        return result;
    }
    
}
