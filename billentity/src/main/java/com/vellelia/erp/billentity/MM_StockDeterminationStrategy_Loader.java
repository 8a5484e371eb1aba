/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_StockDeterminationStrategy(MM_StockDeterminationStrategy)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_StockDeterminationStrategy_Loader extends AbstractBillLoader<MM_StockDeterminationStrategy_Loader> {
 
    /**
     * Binds the loader to the context and to this form's key. Conditions are added afterwards
     * through the chainable field methods.
     */
    protected MM_StockDeterminationStrategy_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_StockDeterminationStrategy.MM_StockDeterminationStrategy);
    }
    
    /**
     * Adds an equality condition on the group ID and returns this loader, so calls can be chained
     * before load() or loadNotNull().
     */
    public MM_StockDeterminationStrategy_Loader MM_StockDeterminationGroupID(Long value) throws Throwable {
        addFieldValue(MM_StockDeterminationStrategy.MM_StockDeterminationGroupID, value);
        return this;
    }
    
    /**
     * Adds a rule ID condition in the same chainable way. Combined with the group ID, both
     * conditions go to the same lookup.
     */
    public MM_StockDeterminationStrategy_Loader MM_StockDeterminationRuleID(Long value) throws Throwable {
        addFieldValue(MM_StockDeterminationStrategy.MM_StockDeterminationRuleID, value);
        return this;
    }
    
    public MM_StockDeterminationStrategy load(Long primaryValue) throws Throwable {
        // A key lookup is refused after any condition has been set. For example,
        // loader(ctx).MM_StockDeterminationRuleID(r).load(5L) is rejected with an Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_StockDeterminationStrategy result = EntityContext.findBillEntity(context, MM_StockDeterminationStrategy.class, primaryValue);
        // A missing bill is passed to throwBillEntityNotNullError together with the requested key.
        if (result == null) {
            throwBillEntityNotNullError(MM_StockDeterminationStrategy.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up the bill using the conditions collected on this loader. The result can be null.
     */
    @Override
    public MM_StockDeterminationStrategy load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_StockDeterminationStrategy.class, this);
    }
    
    /**
     * Calls load() and sends a null result to throwBillEntityNotNullError without a key.
     */
    @Override
    public MM_StockDeterminationStrategy loadNotNull() throws Throwable {
        MM_StockDeterminationStrategy result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_StockDeterminationStrategy.class);
        }
        return result;
    }
    
}
