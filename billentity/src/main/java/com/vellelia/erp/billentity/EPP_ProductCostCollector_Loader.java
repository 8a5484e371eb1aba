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
 * EPP_ProductCostCollector(EPP_ProductCostCollector)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductCostCollector_Loader extends AbstractTableLoader<EPP_ProductCostCollector_Loader> {

    /**
     * Binds the loader to context and to the EPP_ProductCostCollector table key, which load and
     * loadList also pass to EntityContext.
     */
    protected EPP_ProductCostCollector_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ProductCostCollector.EPP_ProductCostCollector);
    }
    
    /**
     * Each condition method records a column/value pair and returns this, e.g.
     * loader(ctx).MaterialID(m).PlantID(p).load().
     */
    public EPP_ProductCostCollector_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EPP_ProductCostCollector.DocumentNumber, value);
        return this;
    }
    
    public EPP_ProductCostCollector_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductCostCollector.MaterialID, value);
        return this;
    }
    
    public EPP_ProductCostCollector_Loader PlanPlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductCostCollector.PlanPlantID, value);
        return this;
    }
    
    public EPP_ProductCostCollector_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductCostCollector.PlantID, value);
        return this;
    }
    
    public EPP_ProductCostCollector_Loader ProductionVersionID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProductCostCollector.ProductionVersionID, value);
        return this;
    }
    
    /**
     * Queries with the recorded conditions and returns null when no data comes back. Otherwise row
     * 0 is wrapped with the OID read from row 0, so with several matches only the first row is
     * returned.
     */
    @Override
    public EPP_ProductCostCollector load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProductCostCollector.EPP_ProductCostCollector);
        if (rst == null) {
            return null;
        }
        return new EPP_ProductCostCollector(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs load and passes a null result to throwTableEntityNotNullError with the entity class.
     */
    @Override
    public EPP_ProductCostCollector loadNotNull() throws Throwable {
        EPP_ProductCostCollector result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProductCostCollector.class);
        }
        return result;
    }
    
    /**
     * Returns every match in orderBys order. A missing result or zero rows gives null, not an
     * empty list.
     */
    @Override
    public List<EPP_ProductCostCollector> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProductCostCollector.EPP_ProductCostCollector);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ProductCostCollector> resultList = new ArrayList<EPP_ProductCostCollector>(length);
        // The OID column index is looked up once before the loop instead of by key for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProductCostCollector tmp = new EPP_ProductCostCollector(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Runs loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_ProductCostCollector> loadListNotNull() throws Throwable {
        List<EPP_ProductCostCollector> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProductCostCollector.class);
        }
        return result;
    }
    
}
