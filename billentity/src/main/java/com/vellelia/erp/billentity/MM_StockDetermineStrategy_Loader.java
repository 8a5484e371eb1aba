/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_StockDetermineStrategy(MM_StockDetermineStrategy)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_StockDetermineStrategy_Loader extends AbstractBillLoader<MM_StockDetermineStrategy_Loader> {
 
    /**
     * Binds the loader to the context and to the form key MM_StockDetermineStrategy, so every
     * query it builds targets that form.
     */
    protected MM_StockDetermineStrategy_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_StockDetermineStrategy.MM_StockDetermineStrategy);
    }
    
    /**
     * Adds a condition on StockDetermineGroupID and returns this loader, so conditions chain, as
     * in loader(ctx).StockDetermineGroupID(g).StockDetermineRuleID(r).load().
     */
    public MM_StockDetermineStrategy_Loader StockDetermineGroupID(Long value) throws Throwable {
        addFieldValue(MM_StockDetermineStrategy.StockDetermineGroupID, value);
        return this;
    }
    
    /**
     * Adds a condition on StockDetermineRuleID and returns this loader; it can be combined with
     * the group condition before calling load() or loadNotNull().
     */
    public MM_StockDetermineStrategy_Loader StockDetermineRuleID(Long value) throws Throwable {
        addFieldValue(MM_StockDetermineStrategy.StockDetermineRuleID, value);
        return this;
    }
    
    /**
     * Looks up an entity by primary key only. If whereExpression, which the parent loader keeps,
     * is already set, an Exception is thrown before any lookup. A null result is passed to
     * throwBillEntityNotNullError together with the class and the key.
     */
    public MM_StockDetermineStrategy load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_StockDetermineStrategy result = EntityContext.findBillEntity(context, MM_StockDetermineStrategy.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_StockDetermineStrategy.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity, so the conditions added above drive the lookup;
     * the result may be null.
     */
    @Override
    public MM_StockDetermineStrategy load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_StockDetermineStrategy.class, this);
    }
    
    /**
     * Runs the same conditional lookup as load(), but a null result is passed to
     * throwBillEntityNotNullError before the method returns.
     */
    @Override
    public MM_StockDetermineStrategy loadNotNull() throws Throwable {
        MM_StockDetermineStrategy result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_StockDetermineStrategy.class);
        }
        return result;
    }
    
}
