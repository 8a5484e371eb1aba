/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostOrder(CO_CostOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostOrder_Loader extends AbstractBillLoader<CO_CostOrder_Loader> {
 
    protected CO_CostOrder_Loader(RichDocumentContext context) throws Throwable {
        // Ties the base loader to the CO_CostOrder form key.
        super(context, CO_CostOrder.CO_CostOrder);
    }
    
    /**
     * Adds an equality condition on UseCode and returns this loader for chaining, for example
     * CO_CostOrder.loader(ctx).UseCode(u).loadNotNull().
     */
    public CO_CostOrder_Loader UseCode(String value) throws Throwable {
        addFieldValue(CO_CostOrder.UseCode, value);
        return this;
    }
    
    /**
     * Key lookup is refused if whereExpression is already set. A miss goes to
     * throwBillEntityNotNullError with the class and the key.
     */
    public CO_CostOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostOrder result = EntityContext.findBillEntity(context, CO_CostOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_CostOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostOrder load() throws Throwable {
        // Applies the gathered conditions and may return null.
        return EntityContext.findBillEntity(context, CO_CostOrder.class, this);
    }
    
    @Override
    public CO_CostOrder loadNotNull() throws Throwable {
        // Wraps load() and sends a null result to throwBillEntityNotNullError.
        CO_CostOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostOrder.class);
        }
        return result;
    }
    
}
