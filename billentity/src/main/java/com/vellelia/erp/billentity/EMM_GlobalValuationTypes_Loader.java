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
 * EMM_GlobalValuationTypes(EMM_GlobalValuationTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_GlobalValuationTypes_Loader extends AbstractTableLoader<EMM_GlobalValuationTypes_Loader> {

    /**
     * Points the base loader at the EMM_GlobalValuationTypes table for all filters and queries.
     */
    protected EMM_GlobalValuationTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_GlobalValuationTypes.EMM_GlobalValuationTypes);
    }
    
    /**
     * Adds a ClientID filter and returns this for chaining, for example
     * loader(ctx).ClientID(client).UseCode(u).loadList(). Filters must be added before a load
     * call, since the load methods query with this loader.
     */
    public EMM_GlobalValuationTypes_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationTypes.ClientID, value);
        return this;
    }
    
    /**
     * Adds a filter on Code with the given value.
     */
    public EMM_GlobalValuationTypes_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationTypes.Code, value);
        return this;
    }
    
    /**
     * Adds a filter on the OID column.
     */
    public EMM_GlobalValuationTypes_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationTypes.OID, value);
        return this;
    }
    
    /**
     * Adds a UseCode filter through addMetaColumnValue.
     */
    public EMM_GlobalValuationTypes_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationTypes.UseCode, value);
        return this;
    }
    
    /**
     * Forwards the operator string unchanged to addMetaColumnValueObjectOperator for the UseCode
     * column.
     */
    public EMM_GlobalValuationTypes_Loader UseCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_GlobalValuationTypes.UseCode, operator, value);
        return this;
    }
    
    /**
     * Executes the query with the current filters. Only a null result returns null. Otherwise row
     * 0 is wrapped, and its OID is read from the system OID column of that row.
     */
    @Override
    public EMM_GlobalValuationTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_GlobalValuationTypes.EMM_GlobalValuationTypes);
        if (rst == null) {
            return null;
        }
        return new EMM_GlobalValuationTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is passed to throwTableEntityNotNullError.
     */
    @Override
    public EMM_GlobalValuationTypes loadNotNull() throws Throwable {
        EMM_GlobalValuationTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_GlobalValuationTypes.class);
        }
        return result;
    }
    
    /**
     * Returns null for no rows instead of an empty list. For n rows it creates n entities over the
     * same DataTable at rowIndex 0 to n-1, reading each OID through a column index looked up once.
     * The order follows orderBys.
     */
    @Override
    public List<EMM_GlobalValuationTypes> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_GlobalValuationTypes.EMM_GlobalValuationTypes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_GlobalValuationTypes> resultList = new ArrayList<EMM_GlobalValuationTypes>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_GlobalValuationTypes tmp = new EMM_GlobalValuationTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_GlobalValuationTypes> loadListNotNull() throws Throwable {
        List<EMM_GlobalValuationTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_GlobalValuationTypes.class);
        }
        return result;
    }
    
    /**
     * Loads the whole filtered list and returns its element 0, or null when there are no rows. The
     * chosen row depends on orderBys.
     */
    public EMM_GlobalValuationTypes loadFirst() throws Throwable {
        List<EMM_GlobalValuationTypes> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
