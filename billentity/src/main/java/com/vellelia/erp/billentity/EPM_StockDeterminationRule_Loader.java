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
 * EPM_StockDeterminationRule(EPM_StockDeterminationRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_StockDeterminationRule_Loader extends AbstractTableLoader<EPM_StockDeterminationRule_Loader> {

    /**
     * Protected, so callers outside the package obtain a loader through
     * EPM_StockDeterminationRule.loader. It is tied to this table's key.
     */
    protected EPM_StockDeterminationRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_StockDeterminationRule.EPM_StockDeterminationRule);
    }
    
    /**
     * Records an OrderTypeID condition through addMetaColumnValue and returns this, so
     * loader(ctx).OrderTypeID(t).PlantID(p).load() reads as one chain.
     */
    public EPM_StockDeterminationRule_Loader OrderTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPM_StockDeterminationRule.OrderTypeID, value);
        return this;
    }
    
    /**
     * Records a PlantID condition in the same chaining style.
     */
    public EPM_StockDeterminationRule_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPM_StockDeterminationRule.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives no table. Otherwise it wraps row 0 and reads the oid from
     * that row's OID_SYS_KEY column, so only the first matching row is returned.
     */
    @Override
    public EPM_StockDeterminationRule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_StockDeterminationRule.EPM_StockDeterminationRule);
        if (rst == null) {
            return null;
        }
        return new EPM_StockDeterminationRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends load's null to throwTableEntityNotNullError for EPM_StockDeterminationRule; any other
     * result is returned as is.
     */
    @Override
    public EPM_StockDeterminationRule loadNotNull() throws Throwable {
        EPM_StockDeterminationRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_StockDeterminationRule.class);
        }
        return result;
    }
    
    /**
     * Fetches every matching row in the loader's orderBys order. It returns null, not an empty
     * list, for a null or zero-row table.
     */
    @Override
    public List<EPM_StockDeterminationRule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_StockDeterminationRule.EPM_StockDeterminationRule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_StockDeterminationRule> resultList = new ArrayList<EPM_StockDeterminationRule>(length);
        // Finds the OID column index once before the loop. With three rows, the entities share one
        // DataTable and are bound to rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_StockDeterminationRule tmp = new EPM_StockDeterminationRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and sends its null result, the no-rows case, to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPM_StockDeterminationRule> loadListNotNull() throws Throwable {
        List<EPM_StockDeterminationRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_StockDeterminationRule.class);
        }
        return result;
    }
    
}
