/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ActualCostingExecuteRecord(CO_ActualCostingExecuteRecord)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ActualCostingExecuteRecord_Loader extends AbstractBillLoader<CO_ActualCostingExecuteRecord_Loader> {
 
    /**
     * Passes the record's source key, so this loader queries that form.
     */
    protected CO_ActualCostingExecuteRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ActualCostingExecuteRecord.CO_ActualCostingExecuteRecord);
    }
    
    /**
     * Adds a CostingRunID condition and returns this, so calls chain, for example
     * loader(ctx).CostingRunID(id).FiscalYearPeriod(p).load().
     */
    public CO_ActualCostingExecuteRecord_Loader CostingRunID(Long value) throws Throwable {
        addFieldValue(CO_ActualCostingExecuteRecord.CostingRunID, value);
        return this;
    }
    
    /**
     * Takes an int that is boxed for addFieldValue; it returns this for chaining, like
     * CostingRunID.
     */
    public CO_ActualCostingExecuteRecord_Loader FiscalYearPeriod(int value) throws Throwable {
        addFieldValue(CO_ActualCostingExecuteRecord.FiscalYearPeriod, value);
        return this;
    }
    
    public CO_ActualCostingExecuteRecord load(Long primaryValue) throws Throwable {
        // A primary-key lookup cannot be combined with other conditions, so a non-null
        // whereExpression makes this overload throw.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ActualCostingExecuteRecord result = EntityContext.findBillEntity(context, CO_ActualCostingExecuteRecord.class, primaryValue);
        // When no record has this key, the miss is passed to throwBillEntityNotNullError together
        // with the key.
        if (result == null) {
            throwBillEntityNotNullError(CO_ActualCostingExecuteRecord.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ActualCostingExecuteRecord load() throws Throwable {
        // Searches using the conditions collected on this loader; the null check in loadNotNull
        // shows that it can return null.
        return EntityContext.findBillEntity(context, CO_ActualCostingExecuteRecord.class, this);
    }
    
    @Override
    public CO_ActualCostingExecuteRecord loadNotNull() throws Throwable {
        // Delegates to load() and turns a null result into throwBillEntityNotNullError.
        CO_ActualCostingExecuteRecord result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ActualCostingExecuteRecord.class);
        }
        return result;
    }
    
}
