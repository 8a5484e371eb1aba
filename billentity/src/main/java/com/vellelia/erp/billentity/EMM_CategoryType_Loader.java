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
 * EMM_CategoryType(EMM_CategoryType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_CategoryType_Loader extends AbstractTableLoader<EMM_CategoryType_Loader> {

    /**
     * Targets the EMM_CategoryType table for every condition and query this loader builds.
     */
    protected EMM_CategoryType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_CategoryType.EMM_CategoryType);
    }
    
    /**
     * Adds Code as a condition and returns this loader for chaining, e.g.
     * EMM_CategoryType.loader(ctx).Code(c).loadFirst().
     */
    public EMM_CategoryType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_CategoryType.Code, value);
        return this;
    }
    
    /**
     * Filters on the primary key column; the Long can be null because it is boxed.
     */
    public EMM_CategoryType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_CategoryType.OID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back; otherwise wraps row 0, with the oid read from that
     * row, so extra matching rows are dropped.
     */
    @Override
    public EMM_CategoryType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_CategoryType.EMM_CategoryType);
        if (rst == null) {
            return null;
        }
        return new EMM_CategoryType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is handed to throwTableEntityNotNullError before the result is returned.
     */
    @Override
    public EMM_CategoryType loadNotNull() throws Throwable {
        EMM_CategoryType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_CategoryType.class);
        }
        return result;
    }
    
    /**
     * Returns null for zero rows instead of an empty list. Each entity shares rst and differs only
     * by row index, and the row order follows the orderBys held by the base loader.
     */
    @Override
    public List<EMM_CategoryType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_CategoryType.EMM_CategoryType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_CategoryType> resultList = new ArrayList<EMM_CategoryType>(length);
        // Finds the OID column index once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_CategoryType tmp = new EMM_CategoryType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList, meaning zero rows, goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_CategoryType> loadListNotNull() throws Throwable {
        List<EMM_CategoryType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_CategoryType.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only the first element. Because loadList returns null
     * rather than an empty list, any non-null result has at least one entry for get(0). The
     * orderBys sorting decides which row counts as first.
     */
    public EMM_CategoryType loadFirst() throws Throwable {
        List<EMM_CategoryType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
