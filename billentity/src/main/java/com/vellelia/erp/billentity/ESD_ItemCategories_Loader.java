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
 * ESD_ItemCategories(ESD_ItemCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ItemCategories_Loader extends AbstractTableLoader<ESD_ItemCategories_Loader> {

    /**
     * Binds the loader to the ESD_ItemCategories table key, which the load methods below pass on
     * to EntityContext.
     */
    protected ESD_ItemCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ItemCategories.ESD_ItemCategories);
    }
    
    /**
     * Adds a Code condition and returns this loader, so calls can be chained, e.g.
     * loader(ctx).Code("X").load().
     */
    public ESD_ItemCategories_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ESD_ItemCategories.Code, value);
        return this;
    }
    
    public ESD_ItemCategories_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ItemCategories.OID, value);
        return this;
    }
    
    public ESD_ItemCategories_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ItemCategories.SOID, value);
        return this;
    }
    
    /**
     * Runs the query with the conditions collected so far. It returns null when no table comes
     * back; otherwise it wraps row 0, taking the oid from that row's OID system column.
     */
    @Override
    public ESD_ItemCategories load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ItemCategories.ESD_ItemCategories);
        if (rst == null) {
            return null;
        }
        return new ESD_ItemCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result triggers throwTableEntityNotNullError for
     * ESD_ItemCategories.
     */
    @Override
    public ESD_ItemCategories loadNotNull() throws Throwable {
        ESD_ItemCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ItemCategories.class);
        }
        return result;
    }
    
    /**
     * Runs the list query, passing orderBys. It returns null rather than an empty list when the
     * result is null or has no rows.
     */
    @Override
    public List<ESD_ItemCategories> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ItemCategories.ESD_ItemCategories);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ItemCategories> resultList = new ArrayList<ESD_ItemCategories>(length);
        // The OID column index is looked up once before the loop; every row is then read by that
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one result table and differ only in rowIndex and oid.
            ESD_ItemCategories tmp = new ESD_ItemCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null result of loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_ItemCategories> loadListNotNull() throws Throwable {
        List<ESD_ItemCategories> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ItemCategories.class);
        }
        return result;
    }
    
}
