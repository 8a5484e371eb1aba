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
 * EMM_LocalCategory(EMM_LocalCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalCategory_Loader extends AbstractTableLoader<EMM_LocalCategory_Loader> {

    /**
     * Fixes the table key to EMM_LocalCategory. Being protected, callers reach it through
     * EMM_LocalCategory.loader(context).
     */
    protected EMM_LocalCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_LocalCategory.EMM_LocalCategory);
    }
    
    /**
     * Each column method records a filter value through addMetaColumnValue and returns this.
     * Example: loader(ctx).GlobalCategoryID(g).PlantID(p).load().
     */
    public EMM_LocalCategory_Loader GlobalCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalCategory.GlobalCategoryID, value);
        return this;
    }
    
    public EMM_LocalCategory_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalCategory.PlantID, value);
        return this;
    }
    
    /**
     * Single-row fetch. It returns null when findTableEntityData returns null; otherwise it builds
     * an entity on row 0, with the OID read through the system OID key.
     */
    @Override
    public EMM_LocalCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_LocalCategory.EMM_LocalCategory);
        if (rst == null) {
            return null;
        }
        return new EMM_LocalCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError.
     */
    @Override
    public EMM_LocalCategory loadNotNull() throws Throwable {
        EMM_LocalCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_LocalCategory.class);
        }
        return result;
    }
    
    /**
     * Multi-row fetch that passes orderBys to the query. It returns null rather than an empty list
     * when nothing is found.
     */
    @Override
    public List<EMM_LocalCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_LocalCategory.EMM_LocalCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_LocalCategory> resultList = new ArrayList<EMM_LocalCategory>(length);
        // The OID column index is resolved once. Each row index then yields an entity sharing the
        // same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_LocalCategory tmp = new EMM_LocalCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_LocalCategory> loadListNotNull() throws Throwable {
        List<EMM_LocalCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_LocalCategory.class);
        }
        return result;
    }
    
}
