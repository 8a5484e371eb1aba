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
 * EMM_GlobalValuationType(EMM_GlobalValuationType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_GlobalValuationType_Loader extends AbstractTableLoader<EMM_GlobalValuationType_Loader> {

    /**
     * Gives the base loader the table key, so the filters added below and the queries target
     * EMM_GlobalValuationType.
     */
    protected EMM_GlobalValuationType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_GlobalValuationType.EMM_GlobalValuationType);
    }
    
    /**
     * Adds a Code filter and returns this for chaining, for example
     * loader(ctx).Code(c).UseCode(u).loadFirst(). All filters must be added before a load call,
     * because the load methods pass this loader to the query.
     */
    public EMM_GlobalValuationType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationType.Code, value);
        return this;
    }
    
    /**
     * Filters on the OID column using the value as given.
     */
    public EMM_GlobalValuationType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationType.OID, value);
        return this;
    }
    
    /**
     * Adds a UseCode filter through addMetaColumnValue.
     */
    public EMM_GlobalValuationType_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EMM_GlobalValuationType.UseCode, value);
        return this;
    }
    
    /**
     * Passes the operator string unchanged, together with the value, to
     * addMetaColumnValueObjectOperator for the UseCode column.
     */
    public EMM_GlobalValuationType_Loader UseCode(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_GlobalValuationType.UseCode, operator, value);
        return this;
    }
    
    /**
     * Queries with the current filters. Only a null result means not found. Otherwise the entity
     * wraps row 0, and its OID is read from that row's system OID column.
     */
    @Override
    public EMM_GlobalValuationType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_GlobalValuationType.EMM_GlobalValuationType);
        if (rst == null) {
            return null;
        }
        return new EMM_GlobalValuationType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null result from load is reported through throwTableEntityNotNullError.
     */
    @Override
    public EMM_GlobalValuationType loadNotNull() throws Throwable {
        EMM_GlobalValuationType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_GlobalValuationType.class);
        }
        return result;
    }
    
    /**
     * Yields null instead of an empty list when there are no rows. Otherwise it builds one entity
     * per row over the shared DataTable. For example, 2 rows give entities at rowIndex 0 and 1,
     * with each OID read through a column index resolved once. The row order follows orderBys.
     */
    @Override
    public List<EMM_GlobalValuationType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_GlobalValuationType.EMM_GlobalValuationType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_GlobalValuationType> resultList = new ArrayList<EMM_GlobalValuationType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_GlobalValuationType tmp = new EMM_GlobalValuationType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_GlobalValuationType> loadListNotNull() throws Throwable {
        List<EMM_GlobalValuationType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_GlobalValuationType.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns its first element, so which row counts as first depends
     * on orderBys. It returns null when loadList finds nothing, so callers must handle null.
     */
    public EMM_GlobalValuationType loadFirst() throws Throwable {
        List<EMM_GlobalValuationType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
