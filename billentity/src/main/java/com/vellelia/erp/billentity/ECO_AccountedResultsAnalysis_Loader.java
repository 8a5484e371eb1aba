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
 * ECO_AccountedResultsAnalysis(ECO_AccountedResultsAnalysis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_AccountedResultsAnalysis_Loader extends AbstractTableLoader<ECO_AccountedResultsAnalysis_Loader> {

    /**
     * Registers the loader against the ECO_AccountedResultsAnalysis table key, which load and
     * loadList pass again to EntityContext.
     */
    protected ECO_AccountedResultsAnalysis_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis);
    }
    
    /**
     * Each filter method records a column condition with addMetaColumnValue and returns this, so
     * conditions build up across chained calls until load or loadList runs.
     */
    public ECO_AccountedResultsAnalysis_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.ControllingAreaID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.CostElementID, value);
        return this;
    }
    
    /**
     * Primitive int parameter, so a period condition always carries a value; FiscalYear and
     * ValueType behave alike.
     */
    public ECO_AccountedResultsAnalysis_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.FiscalPeriod, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.FiscalYear, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.ProductionOrderID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader ResultsAnalysisVersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.ResultsAnalysisVersionID, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader TranCode(String value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.TranCode, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader ValueType(int value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.ValueType, value);
        return this;
    }
    
    public ECO_AccountedResultsAnalysis_Loader WIPRowMarkID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AccountedResultsAnalysis.WIPRowMarkID, value);
        return this;
    }
    
    /**
     * Looks up data matching the conditions added so far through
     * EntityContext.findTableEntityData, and returns null when that finds nothing.
     */
    @Override
    public ECO_AccountedResultsAnalysis load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by column key, so any further matching rows in rst are
        // not returned by this method.
        return new ECO_AccountedResultsAnalysis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError together with
     * this entity class.
     */
    @Override
    public ECO_AccountedResultsAnalysis loadNotNull() throws Throwable {
        ECO_AccountedResultsAnalysis result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_AccountedResultsAnalysis.class);
        }
        return result;
    }
    
    /**
     * Runs the list lookup with the inherited orderBys, so the list keeps the row order that
     * lookup returns.
     */
    @Override
    public List<ECO_AccountedResultsAnalysis> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_AccountedResultsAnalysis.ECO_AccountedResultsAnalysis);
        // A null table and a table with zero rows are handled alike, and both make the method
        // return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_AccountedResultsAnalysis> resultList = new ArrayList<ECO_AccountedResultsAnalysis>(length);
        // The OID column index is resolved once and reused for every row, instead of finding the
        // column by key on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index: three rows give
            // entities bound to rows 0, 1 and 2.
            ECO_AccountedResultsAnalysis tmp = new ECO_AccountedResultsAnalysis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends the null that loadList returns for no rows to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_AccountedResultsAnalysis> loadListNotNull() throws Throwable {
        List<ECO_AccountedResultsAnalysis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_AccountedResultsAnalysis.class);
        }
        return result;
    }
    
}
