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
 * ESD_ItemCategoryUsage(ESD_ItemCategoryUsage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ItemCategoryUsage_Loader extends AbstractTableLoader<ESD_ItemCategoryUsage_Loader> {

    /**
     * Fixes the loader's table to ESD_ItemCategoryUsage; every query below searches that key.
     */
    protected ESD_ItemCategoryUsage_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ItemCategoryUsage.ESD_ItemCategoryUsage);
    }
    
    /**
     * Records a Code condition and returns this loader, so a call such as
     * loader(ctx).Code(c).loadNotNull() can follow.
     */
    public ESD_ItemCategoryUsage_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ESD_ItemCategoryUsage.Code, value);
        return this;
    }
    
    /**
     * Returns null when the query yields no table. Otherwise it builds the entity on row 0, with
     * the oid read from that row's OID system column.
     */
    @Override
    public ESD_ItemCategoryUsage load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ItemCategoryUsage.ESD_ItemCategoryUsage);
        if (rst == null) {
            return null;
        }
        return new ESD_ItemCategoryUsage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls throwTableEntityNotNullError when load gives null.
     */
    @Override
    public ESD_ItemCategoryUsage loadNotNull() throws Throwable {
        ESD_ItemCategoryUsage result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ItemCategoryUsage.class);
        }
        return result;
    }
    
    /**
     * Queries with orderBys applied. A null result or zero rows returns null, not an empty list.
     */
    @Override
    public List<ESD_ItemCategoryUsage> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ItemCategoryUsage.ESD_ItemCategoryUsage);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ItemCategoryUsage> resultList = new ArrayList<ESD_ItemCategoryUsage>(length);
        // The index of the OID column is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity views its own rowIndex of the same shared result table.
            ESD_ItemCategoryUsage tmp = new ESD_ItemCategoryUsage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<ESD_ItemCategoryUsage> loadListNotNull() throws Throwable {
        List<ESD_ItemCategoryUsage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ItemCategoryUsage.class);
        }
        return result;
    }
    
}
