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
 * EPA_Characteristics(EPA_Characteristics)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_Characteristics_Loader extends AbstractTableLoader<EPA_Characteristics_Loader> {

    /**
     * Binds the loader to the context and to the EPA_Characteristics table key; callers get an
     * instance through EPA_Characteristics.loader.
     */
    protected EPA_Characteristics_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_Characteristics.EPA_Characteristics);
    }
    
    /**
     * Records the value as a query condition on the Code column and returns this loader, so calls
     * chain, for example loader(ctx).Code(c).load().
     */
    public EPA_Characteristics_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPA_Characteristics.Code, value);
        return this;
    }
    
    /**
     * Runs the query with the conditions collected so far; a null result gives null, otherwise the
     * entity wraps row 0, taking its OID from that row's OID system column.
     */
    @Override
    public EPA_Characteristics load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_Characteristics.EPA_Characteristics);
        if (rst == null) {
            return null;
        }
        return new EPA_Characteristics(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to throwTableEntityNotNullError instead of
     * being returned.
     */
    @Override
    public EPA_Characteristics loadNotNull() throws Throwable {
        EPA_Characteristics result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_Characteristics.class);
        }
        return result;
    }
    
    /**
     * Runs the query with the conditions and orderBys; returns null, not an empty list, when there
     * is no data or no rows, so callers must check for null.
     */
    @Override
    public List<EPA_Characteristics> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_Characteristics.EPA_Characteristics);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_Characteristics> resultList = new ArrayList<EPA_Characteristics>(length);
        // The OID column index is found once before the loop, so each row reads its OID by index;
        // all entities share the one DataTable, each bound to its own row, in result order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_Characteristics tmp = new EPA_Characteristics(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, except that a null list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPA_Characteristics> loadListNotNull() throws Throwable {
        List<EPA_Characteristics> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_Characteristics.class);
        }
        return result;
    }
    
}
