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
 * ECO_ResultsAnalysis(ECO_ResultsAnalysis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ResultsAnalysis_Loader extends AbstractTableLoader<ECO_ResultsAnalysis_Loader> {

    /**
     * Binds the loader to the ECO_ResultsAnalysis table, so the conditions below apply to it.
     */
    protected ECO_ResultsAnalysis_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ResultsAnalysis.ECO_ResultsAnalysis);
    }
    
    /**
     * Each condition method records a column and value through addMetaColumnValue and returns
     * this, e.g.
     * ECO_ResultsAnalysis.loader(ctx).FiscalYear(y).FiscalPeriod(p).ProductionOrderID(o).loadList().
     */
    public ECO_ResultsAnalysis_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultsAnalysis.ControllingAreaID, value);
        return this;
    }
    
    /**
     * The int conditions take primitives, so a value such as period zero is passed as a real value
     * and cannot be null.
     */
    public ECO_ResultsAnalysis_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_ResultsAnalysis.FiscalPeriod, value);
        return this;
    }
    
    public ECO_ResultsAnalysis_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ResultsAnalysis.FiscalYear, value);
        return this;
    }
    
    public ECO_ResultsAnalysis_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultsAnalysis.ProductionOrderID, value);
        return this;
    }
    
    public ECO_ResultsAnalysis_Loader ValueType(int value) throws Throwable {
        addMetaColumnValue(ECO_ResultsAnalysis.ValueType, value);
        return this;
    }
    
    public ECO_ResultsAnalysis_Loader WIPRowMarkID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ResultsAnalysis.WIPRowMarkID, value);
        return this;
    }
    
    @Override
    public ECO_ResultsAnalysis load() throws Throwable {
        // Runs the accumulated conditions without orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ResultsAnalysis.ECO_ResultsAnalysis);
        // No match yields null; loadNotNull converts that into an error.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 with the oid read from that row's OID system column; other rows are ignored.
        return new ECO_ResultsAnalysis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ResultsAnalysis loadNotNull() throws Throwable {
        // Delegates to load and sends a null result to throwTableEntityNotNullError.
        ECO_ResultsAnalysis result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ResultsAnalysis.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ResultsAnalysis> loadList() throws Throwable {
        // Same conditions as load, but ordered by orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ResultsAnalysis.ECO_ResultsAnalysis);
        // Null counts as zero rows, and zero rows return null instead of an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ResultsAnalysis> resultList = new ArrayList<ECO_ResultsAnalysis>(length);
        // The OID column index is looked up once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // One entity per row over the shared DataTable; five rows give rowIndex 0 through 4.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ResultsAnalysis tmp = new ECO_ResultsAnalysis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ResultsAnalysis> loadListNotNull() throws Throwable {
        // A null list, meaning no rows, is handed to throwTableEntityListNotNullError.
        List<ECO_ResultsAnalysis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ResultsAnalysis.class);
        }
        return result;
    }
    
}
