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
 * EFI_Favorite(EFI_Favorite)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_Favorite_Loader extends AbstractTableLoader<EFI_Favorite_Loader> {

    /**
     * Protected, so callers reach it through EFI_Favorite.loader. The table key passed up fixes
     * which table the conditions apply to.
     */
    protected EFI_Favorite_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_Favorite.EFI_Favorite);
    }
    
    /**
     * Each condition method records a column and value through the inherited addMetaColumnValue
     * and returns this, so conditions chain, e.g. loader(ctx).CreateID(id).IsDefault(1).load().
     */
    public EFI_Favorite_Loader BillKey(String value) throws Throwable {
        addMetaColumnValue(EFI_Favorite.BillKey, value);
        return this;
    }
    
    public EFI_Favorite_Loader CreateID(Long value) throws Throwable {
        addMetaColumnValue(EFI_Favorite.CreateID, value);
        return this;
    }
    
    public EFI_Favorite_Loader FavoriteCode(String value) throws Throwable {
        addMetaColumnValue(EFI_Favorite.FavoriteCode, value);
        return this;
    }
    
    public EFI_Favorite_Loader IsDefault(int value) throws Throwable {
        addMetaColumnValue(EFI_Favorite.IsDefault, value);
        return this;
    }
    
    /**
     * Queries with the conditions gathered so far and returns null when nothing comes back. Only
     * row 0 is used: its OID is read by the system OID key and the entity is bound to that row.
     */
    @Override
    public EFI_Favorite load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_Favorite.EFI_Favorite);
        if (rst == null) {
            return null;
        }
        return new EFI_Favorite(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Does the same lookup as load, but passes a null result to throwTableEntityNotNullError
     * instead of returning it.
     */
    @Override
    public EFI_Favorite loadNotNull() throws Throwable {
        EFI_Favorite result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_Favorite.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys along with the conditions. A null table or a table with zero
     * rows gives null, not an empty list. The OID column index is looked up once before the loop.
     * Each entity is bound to its own row of the one shared result table, so three rows give
     * entities at rows 0, 1 and 2.
     */
    @Override
    public List<EFI_Favorite> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_Favorite.EFI_Favorite);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_Favorite> resultList = new ArrayList<EFI_Favorite>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_Favorite tmp = new EFI_Favorite(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_Favorite> loadListNotNull() throws Throwable {
        List<EFI_Favorite> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_Favorite.class);
        }
        return result;
    }
    
}
