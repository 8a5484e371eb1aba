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
 * EPP_ProductConfirm_ParasSet(EPP_ProductConfirm_ParasSet)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductConfirm_ParasSet_Loader extends AbstractTableLoader<EPP_ProductConfirm_ParasSet_Loader> {

    /**
     * Binds the loader to context and to the EPP_ProductConfirm_ParasSet table key, which each
     * load method also passes to EntityContext.
     */
    protected EPP_ProductConfirm_ParasSet_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductConfirm_ParasSet.EPP_ProductConfirm_ParasSet);
    }
    
    /**
     * Each condition method records a column/value pair and returns this, so conditions chain,
     * e.g. loader(ctx).PlantID(p).ProductOrderTypeID(t).load().
     */
    public EPP_ProductConfirm_ParasSet_Loader DynOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductConfirm_ParasSet.DynOrderTypeID, value);
        return this;
    }
    
    public EPP_ProductConfirm_ParasSet_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductConfirm_ParasSet.OID, value);
        return this;
    }
    
    /**
     * Adds a condition on the same OID column with an operator chosen by the caller, through
     * addMetaColumnValueObjectOperator instead of addMetaColumnValue.
     */
    public EPP_ProductConfirm_ParasSet_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_ProductConfirm_ParasSet.OID, operator, value);
        return this;
    }
    
    public EPP_ProductConfirm_ParasSet_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductConfirm_ParasSet.PlantID, value);
        return this;
    }
    
    public EPP_ProductConfirm_ParasSet_Loader ProductOrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductConfirm_ParasSet.ProductOrderTypeID, value);
        return this;
    }
    
    /**
     * Queries with the recorded conditions and returns null when no data comes back. Otherwise row
     * 0 is wrapped with the OID read from row 0, so with several matches only the first row is
     * returned.
     */
    @Override
    public EPP_ProductConfirm_ParasSet load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductConfirm_ParasSet.EPP_ProductConfirm_ParasSet);
        if (rst == null) {
            return null;
        }
        return new EPP_ProductConfirm_ParasSet(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs load and passes a null result to throwTableEntityNotNullError along with the entity
     * class.
     */
    @Override
    public EPP_ProductConfirm_ParasSet loadNotNull() throws Throwable {
        EPP_ProductConfirm_ParasSet result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductConfirm_ParasSet.class);
        }
        return result;
    }
    
    /**
     * Returns every match in orderBys order. A missing result or zero rows gives null, not an
     * empty list.
     */
    @Override
    public List<EPP_ProductConfirm_ParasSet> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductConfirm_ParasSet.EPP_ProductConfirm_ParasSet);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductConfirm_ParasSet> resultList = new ArrayList<EPP_ProductConfirm_ParasSet>(length);
        // The OID column index is resolved once, and each row's OID is then read by that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductConfirm_ParasSet tmp = new EPP_ProductConfirm_ParasSet(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Runs loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_ProductConfirm_ParasSet> loadListNotNull() throws Throwable {
        List<EPP_ProductConfirm_ParasSet> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductConfirm_ParasSet.class);
        }
        return result;
    }
    
}
