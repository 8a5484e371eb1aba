/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_NetworkPlanCostEstimate(PS_NetworkPlanCostEstimate)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkPlanCostEstimate_Loader extends AbstractBillLoader<PS_NetworkPlanCostEstimate_Loader> {
 
    /**
     * Binds the loader to the PS_NetworkPlanCostEstimate form key and the given context.
     */
    protected PS_NetworkPlanCostEstimate_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_NetworkPlanCostEstimate.PS_NetworkPlanCostEstimate);
    }
    
    /**
     * Lookup by primary key is refused once any condition is held in whereExpression, so that a
     * key lookup never mixes with filters.
     */
    public PS_NetworkPlanCostEstimate load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_NetworkPlanCostEstimate result = EntityContext.findBillEntity(context, PS_NetworkPlanCostEstimate.class, primaryValue);
        // When no bill has that key, throwBillEntityNotNullError is called with the class and key.
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkPlanCostEstimate.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with whatever conditions this loader holds and may return null when nothing
     * matches.
     */
    @Override
    public PS_NetworkPlanCostEstimate load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_NetworkPlanCostEstimate.class, this);
    }
    
    /**
     * Same search as load(), but a missing bill ends in throwBillEntityNotNullError instead of
     * null.
     */
    @Override
    public PS_NetworkPlanCostEstimate loadNotNull() throws Throwable {
        PS_NetworkPlanCostEstimate result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkPlanCostEstimate.class);
        }
        return result;
    }
    
}
