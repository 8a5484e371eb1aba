/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostingVariant(CO_CostingVariant)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostingVariant_Loader extends AbstractBillLoader<CO_CostingVariant_Loader> {
 
    /**
     * Gives the base loader the CO_CostingVariant key, so lookups target that data object.
     */
    protected CO_CostingVariant_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_CostingVariant.CO_CostingVariant);
    }
    
    /**
     * Looks up by primary key only: if whereExpression already holds a condition, it throws before
     * searching. A null result is passed with the key to throwBillEntityNotNullError, so the error
     * can name the missing ID.
     */
    public CO_CostingVariant load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostingVariant result = EntityContext.findBillEntity(context, CO_CostingVariant.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_CostingVariant.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostingVariant load() throws Throwable {
        // Searches with the conditions gathered on this loader and may return null when nothing
        // matches. loadNotNull wraps this call for callers that need a result.
        return EntityContext.findBillEntity(context, CO_CostingVariant.class, this);
    }
    
    @Override
    public CO_CostingVariant loadNotNull() throws Throwable {
        CO_CostingVariant result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostingVariant.class);
        }
        return result;
    }
    
}
