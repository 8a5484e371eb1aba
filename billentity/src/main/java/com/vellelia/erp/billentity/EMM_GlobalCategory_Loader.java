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
 * EMM_GlobalCategory(EMM_GlobalCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_GlobalCategory_Loader extends AbstractTableLoader<EMM_GlobalCategory_Loader> {

    /**
     * Passes the table key to the base loader so that all filters and queries built on this loader
     * target EMM_GlobalCategory.
     */
    protected EMM_GlobalCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_GlobalCategory.EMM_GlobalCategory);
    }
    
    /**
     * Adds a filter on the Code column and returns this so that calls chain, for example
     * EMM_GlobalCategory.loader(ctx).Code(code).load(). Filters must be added before load or
     * loadList, because those methods pass this loader to the query.
     */
    public EMM_GlobalCategory_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_GlobalCategory.Code, value);
        return this;
    }
    
    /**
     * Same as the one-argument form, but the operator string is passed through unchanged to
     * addMetaColumnValueObjectOperator.
     */
    public EMM_GlobalCategory_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_GlobalCategory.Code, operator, value);
        return this;
    }
    
    /**
     * Runs the query with this loader's filters. Only a null result counts as not found. Otherwise
     * row 0 is wrapped, and its OID is read from the system OID column of that row.
     */
    @Override
    public EMM_GlobalCategory load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_GlobalCategory.EMM_GlobalCategory);
        if (rst == null) {
            return null;
        }
        return new EMM_GlobalCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is passed to throwTableEntityNotNullError.
     */
    @Override
    public EMM_GlobalCategory loadNotNull() throws Throwable {
        EMM_GlobalCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_GlobalCategory.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the query finds no rows or yields null. Otherwise each
     * row becomes an entity that shares the same DataTable and differs only in rowIndex. For
     * example, 3 rows give entities at rows 0, 1 and 2. The OID column index is resolved once
     * before the loop. orderBys decides the row order.
     */
    @Override
    public List<EMM_GlobalCategory> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_GlobalCategory.EMM_GlobalCategory);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_GlobalCategory> resultList = new ArrayList<EMM_GlobalCategory>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_GlobalCategory tmp = new EMM_GlobalCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list from loadList to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_GlobalCategory> loadListNotNull() throws Throwable {
        List<EMM_GlobalCategory> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_GlobalCategory.class);
        }
        return result;
    }
    
}
