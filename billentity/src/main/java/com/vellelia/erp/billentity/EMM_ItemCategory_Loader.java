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
 * EMM_ItemCategory(EMM_ItemCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ItemCategory_Loader extends AbstractTableLoader<EMM_ItemCategory_Loader> {

    /**
     * Fixes the table key to EMM_ItemCategory. Being protected, callers obtain this loader through
     * EMM_ItemCategory.loader(context).
     */
    protected EMM_ItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ItemCategory.EMM_ItemCategory);
    }
    
    /**
     * Each column method records a filter value through addMetaColumnValue and returns this, so
     * calls chain. Example: loader(ctx).ClientID(c).Code("X").load().
     */
    public EMM_ItemCategory_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ItemCategory.ClientID, value);
        return this;
    }
    
    public EMM_ItemCategory_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_ItemCategory.Code, value);
        return this;
    }
    
    public EMM_ItemCategory_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ItemCategory.OID, value);
        return this;
    }
    
    /**
     * Single-row fetch. It returns null when findTableEntityData returns null; otherwise it builds
     * an entity on row 0, whose OID is read through the system OID key.
     */
    @Override
    public EMM_ItemCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ItemCategory.EMM_ItemCategory);
        if (rst == null) {
            return null;
        }
        return new EMM_ItemCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError instead of
     * being returned.
     */
    @Override
    public EMM_ItemCategory loadNotNull() throws Throwable {
        EMM_ItemCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ItemCategory.class);
        }
        return result;
    }
    
    /**
     * Multi-row fetch that passes orderBys to the query. It returns null, not an empty list, when
     * the table is null or has zero rows.
     */
    @Override
    public List<EMM_ItemCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ItemCategory.EMM_ItemCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ItemCategory> resultList = new ArrayList<EMM_ItemCategory>(length);
        // The OID column index is looked up once. Each row then gets its own entity over the same
        // DataTable, so three rows give entities at rowIndex 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ItemCategory tmp = new EMM_ItemCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList, meaning no rows, is passed to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_ItemCategory> loadListNotNull() throws Throwable {
        List<EMM_ItemCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ItemCategory.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0, so which row comes back depends on orderBys.
     * It returns null when no rows match.
     */
    public EMM_ItemCategory loadFirst() throws Throwable {
        List<EMM_ItemCategory> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
