/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_PPOrderCostEstimate(CO_PPOrderCostEstimate)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderCostEstimate_Loader extends AbstractBillLoader<CO_PPOrderCostEstimate_Loader> {
 
    /**
     * Binds the loader to the context and passes CO_PPOrderCostEstimate's form key to the
     * superclass.
     */
    protected CO_PPOrderCostEstimate_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_PPOrderCostEstimate.CO_PPOrderCostEstimate);
    }
    
    /**
     * Adds a ProductionOrderSOID condition through addFieldValue and returns this, so the chain
     * can end in load() or loadNotNull().
     */
    public CO_PPOrderCostEstimate_Loader ProductionOrderSOID(Long value) throws Throwable {
        addFieldValue(CO_PPOrderCostEstimate.ProductionOrderSOID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It is refused with a checked Exception when whereExpression is already
     * set, because a key lookup combined with conditions is not allowed here. A null result goes
     * to throwBillEntityNotNullError together with the key.
     */
    public CO_PPOrderCostEstimate load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_PPOrderCostEstimate result = EntityContext.findBillEntity(context, CO_PPOrderCostEstimate.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_PPOrderCostEstimate.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the bill up by the conditions recorded on this loader. The result may be null.
     */
    @Override
    public CO_PPOrderCostEstimate load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_PPOrderCostEstimate.class, this);
    }
    
    /**
     * Calls load(); a null result is handed to throwBillEntityNotNullError without a key, since
     * the lookup used conditions.
     */
    @Override
    public CO_PPOrderCostEstimate loadNotNull() throws Throwable {
        CO_PPOrderCostEstimate result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_PPOrderCostEstimate.class);
        }
        return result;
    }
    
}
