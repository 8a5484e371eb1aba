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
 * EMM_LocalCategories(EMM_LocalCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_LocalCategories_Loader extends AbstractTableLoader<EMM_LocalCategories_Loader> {

    /**
     * Fixes the table key to EMM_LocalCategories. Being protected, callers reach it through
     * EMM_LocalCategories.loader(context).
     */
    protected EMM_LocalCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_LocalCategories.EMM_LocalCategories);
    }
    
    /**
     * Each column method records a filter value through addMetaColumnValue and returns this.
     * Example: loader(ctx).PlantID(p).LocalCategoryID(c).load().
     */
    public EMM_LocalCategories_Loader ExtPODefaultValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalCategories.ExtPODefaultValuationTypeID, value);
        return this;
    }
    
    public EMM_LocalCategories_Loader IntPODefaultValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalCategories.IntPODefaultValuationTypeID, value);
        return this;
    }
    
    public EMM_LocalCategories_Loader LocalCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalCategories.LocalCategoryID, value);
        return this;
    }
    
    public EMM_LocalCategories_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_LocalCategories.PlantID, value);
        return this;
    }
    
    /**
     * Single-row fetch. It returns null when findTableEntityData returns null; otherwise it builds
     * an entity on row 0, whose OID is read through the system OID key.
     */
    @Override
    public EMM_LocalCategories load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_LocalCategories.EMM_LocalCategories);
        if (rst == null) {
            return null;
        }
        return new EMM_LocalCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError.
     */
    @Override
    public EMM_LocalCategories loadNotNull() throws Throwable {
        EMM_LocalCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_LocalCategories.class);
        }
        return result;
    }
    
    /**
     * Multi-row fetch that passes orderBys to the query. It returns null, not an empty list, when
     * the table is null or has zero rows.
     */
    @Override
    public List<EMM_LocalCategories> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_LocalCategories.EMM_LocalCategories);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_LocalCategories> resultList = new ArrayList<EMM_LocalCategories>(length);
        // The OID column index is found once. Every row then gets its own entity over the shared
        // DataTable at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_LocalCategories tmp = new EMM_LocalCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list, meaning no rows, is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_LocalCategories> loadListNotNull() throws Throwable {
        List<EMM_LocalCategories> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_LocalCategories.class);
        }
        return result;
    }
    
}
