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
 * ECO_PPOrderResultsAnalysis(ECO_PPOrderResultsAnalysis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderResultsAnalysis_Loader extends AbstractTableLoader<ECO_PPOrderResultsAnalysis_Loader> {

    /**
     * Protected, reached through ECO_PPOrderResultsAnalysis.loader; binds the query to the header
     * table key.
     */
    protected ECO_PPOrderResultsAnalysis_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis);
    }
    
    /**
     * Filters add one column condition each and return this for chaining; ValueType takes an int
     * to match the entity's setter.
     */
    public ECO_PPOrderResultsAnalysis_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysis.FiscalPeriod, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysis.FiscalYear, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysis.ProductionOrderID, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysis_Loader ValueType(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysis.ValueType, value);
        return this;
    }
    
    /**
     * Null means no data was found; otherwise only row 0 becomes an entity, with its OID read by
     * the system key.
     */
    @Override
    public ECO_PPOrderResultsAnalysis load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis);
        if (rst == null) {
            return null;
        }
        return new ECO_PPOrderResultsAnalysis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Raises the base not-null error for ECO_PPOrderResultsAnalysis when load returns null.
     */
    @Override
    public ECO_PPOrderResultsAnalysis loadNotNull() throws Throwable {
        ECO_PPOrderResultsAnalysis result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PPOrderResultsAnalysis.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys to the query; returns null when there are no rows, otherwise one entity per
     * row in table order, all sharing rst.
     */
    @Override
    public List<ECO_PPOrderResultsAnalysis> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PPOrderResultsAnalysis.ECO_PPOrderResultsAnalysis);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PPOrderResultsAnalysis> resultList = new ArrayList<ECO_PPOrderResultsAnalysis>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PPOrderResultsAnalysis tmp = new ECO_PPOrderResultsAnalysis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts loadList's null into the base list-not-null error, so callers receive a non-empty
     * list or an exception.
     */
    @Override
    public List<ECO_PPOrderResultsAnalysis> loadListNotNull() throws Throwable {
        List<ECO_PPOrderResultsAnalysis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PPOrderResultsAnalysis.class);
        }
        return result;
    }
    
}
