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
 * EMM_ToleranceKey(EMM_ToleranceKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ToleranceKey_Loader extends AbstractTableLoader<EMM_ToleranceKey_Loader> {

    /**
     * Binds the loader to EMM_ToleranceKey's table key. Because the constructor is protected,
     * callers outside the package go through EMM_ToleranceKey.loader.
     */
    protected EMM_ToleranceKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ToleranceKey.EMM_ToleranceKey);
    }
    
    /**
     * Adds a CompanyCodeID condition and returns this. In
     * loader(ctx).CompanyCodeID(id).ToleranceKey(key).load(), the loader holding both values is
     * what load passes to EntityContext.
     */
    public EMM_ToleranceKey_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ToleranceKey.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds a ToleranceKey condition, a String value, and returns this for chaining.
     */
    public EMM_ToleranceKey_Loader ToleranceKey(String value) throws Throwable {
        addMetaColumnValue(EMM_ToleranceKey.ToleranceKey, value);
        return this;
    }
    
    @Override
    public EMM_ToleranceKey load() throws Throwable {
        // The loader itself is passed as the query. A null table ends in a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ToleranceKey.EMM_ToleranceKey);
        if (rst == null) {
            return null;
        }
        // Only the first row is used, and its OID is read through the system OID column key.
        return new EMM_ToleranceKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ToleranceKey loadNotNull() throws Throwable {
        // On null, reports the entity class through throwTableEntityNotNullError.
        EMM_ToleranceKey result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ToleranceKey.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ToleranceKey> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ToleranceKey.EMM_ToleranceKey);
        // A null table and a table with zero rows both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ToleranceKey> resultList = new ArrayList<EMM_ToleranceKey>(length);
        // The OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable at its own row index.
            EMM_ToleranceKey tmp = new EMM_ToleranceKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ToleranceKey> loadListNotNull() throws Throwable {
        // On a null list, reports the entity class through throwTableEntityListNotNullError.
        List<EMM_ToleranceKey> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ToleranceKey.class);
        }
        return result;
    }
    
}
