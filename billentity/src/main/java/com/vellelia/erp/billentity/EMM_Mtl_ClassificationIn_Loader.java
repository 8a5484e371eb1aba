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
 * EMM_Mtl_ClassificationIn(EMM_Mtl_ClassificationIn)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Mtl_ClassificationIn_Loader extends AbstractTableLoader<EMM_Mtl_ClassificationIn_Loader> {

    /**
     * Binds the loader to the EMM_Mtl_ClassificationIn table. The filter methods add their
     * conditions before any load call.
     */
    protected EMM_Mtl_ClassificationIn_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Mtl_ClassificationIn.EMM_Mtl_ClassificationIn);
    }
    
    /**
     * Adds a CategoryTypeID condition and returns this loader, so the call can be chained.
     */
    public EMM_Mtl_ClassificationIn_Loader CategoryTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_ClassificationIn.CategoryTypeID, value);
        return this;
    }
    
    /**
     * Adds an MM_ClassificationID condition and returns this loader, so the call can be chained.
     */
    public EMM_Mtl_ClassificationIn_Loader MM_ClassificationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_ClassificationIn.MM_ClassificationID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this loader, so the call can be chained.
     */
    public EMM_Mtl_ClassificationIn_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Mtl_ClassificationIn.SOID, value);
        return this;
    }
    
    /**
     * Takes row 0 of the table found by EntityContext.findTableEntityData as the entity, and no
     * later row is wrapped. Returns null when no table is found.
     */
    @Override
    public EMM_Mtl_ClassificationIn load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Mtl_ClassificationIn.EMM_Mtl_ClassificationIn);
        if (rst == null) {
            return null;
        }
        return new EMM_Mtl_ClassificationIn(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError with the entity
     * class.
     */
    @Override
    public EMM_Mtl_ClassificationIn loadNotNull() throws Throwable {
        EMM_Mtl_ClassificationIn result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Mtl_ClassificationIn.class);
        }
        return result;
    }
    
    /**
     * Queries with the accumulated conditions and orderBys, and builds one entity per result row.
     */
    @Override
    public List<EMM_Mtl_ClassificationIn> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Mtl_ClassificationIn.EMM_Mtl_ClassificationIn);
        // A null table and a zero-row table both count as length 0. Both cases return null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Mtl_ClassificationIn> resultList = new ArrayList<EMM_Mtl_ClassificationIn>(length);
        // Looks up the OID column index once before the loop, instead of by key for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst, and each one is tied to its own rowIndex.
            EMM_Mtl_ClassificationIn tmp = new EMM_Mtl_ClassificationIn(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_Mtl_ClassificationIn> loadListNotNull() throws Throwable {
        List<EMM_Mtl_ClassificationIn> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Mtl_ClassificationIn.class);
        }
        return result;
    }
    
}
