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
 * ECO_PPOrderResultsAnalysisD(ECO_PPOrderResultsAnalysisD)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderResultsAnalysisD_Loader extends AbstractTableLoader<ECO_PPOrderResultsAnalysisD_Loader> {

    /**
     * Protected, so callers obtain it through ECO_PPOrderResultsAnalysisD.loader; binds the query
     * to the detail table key.
     */
    protected ECO_PPOrderResultsAnalysisD_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD);
    }
    
    /**
     * Each filter records a column and value through addMetaColumnValue and returns this, e.g.
     * FiscalYear(y).FiscalPeriod(p).ProductionOrderID(id).
     */
    public ECO_PPOrderResultsAnalysisD_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysisD.FiscalPeriod, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysisD.FiscalYear, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD_Loader OrderItemID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysisD.OrderItemID, value);
        return this;
    }
    
    public ECO_PPOrderResultsAnalysisD_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderResultsAnalysisD.ProductionOrderID, value);
        return this;
    }
    
    /**
     * Returns null when nothing is found; otherwise wraps only row 0, reading its OID by the
     * system key, so extra rows in rst are ignored.
     */
    @Override
    public ECO_PPOrderResultsAnalysisD load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD);
        if (rst == null) {
            return null;
        }
        return new ECO_PPOrderResultsAnalysisD(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Like load, but reports an empty result through the base class's not-null error for this
     * entity class instead of returning null.
     */
    @Override
    public ECO_PPOrderResultsAnalysisD loadNotNull() throws Throwable {
        ECO_PPOrderResultsAnalysisD result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PPOrderResultsAnalysisD.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when no rows match; the OID column index is found once and
     * reused for every row, and all entities share rst, each at its own row index.
     */
    @Override
    public List<ECO_PPOrderResultsAnalysisD> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PPOrderResultsAnalysisD.ECO_PPOrderResultsAnalysisD);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PPOrderResultsAnalysisD> resultList = new ArrayList<ECO_PPOrderResultsAnalysisD>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PPOrderResultsAnalysisD tmp = new ECO_PPOrderResultsAnalysisD(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the base class's list-not-null error.
     */
    @Override
    public List<ECO_PPOrderResultsAnalysisD> loadListNotNull() throws Throwable {
        List<ECO_PPOrderResultsAnalysisD> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PPOrderResultsAnalysisD.class);
        }
        return result;
    }
    
    /**
     * Hands whereExpression and this loader to EntityContext.deleteTableEntities for the detail
     * entity class; nothing is loaded first.
     */
    @Override
    public void delete() throws Throwable {
        EntityContext.deleteTableEntities(context, ECO_PPOrderResultsAnalysisD.class, whereExpression, this);
    }
    
}
