/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_NetworkCostEstimate(PS_NetworkCostEstimate)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkCostEstimate_Loader extends AbstractBillLoader<PS_NetworkCostEstimate_Loader> {
 
    /**
     * Binds the loader to the PS_NetworkCostEstimate form key and the given context.
     */
    protected PS_NetworkCostEstimate_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_NetworkCostEstimate.PS_NetworkCostEstimate);
    }
    
    /**
     * Adds an equality condition on NetworkID and returns this loader for chaining.
     */
    public PS_NetworkCostEstimate_Loader NetworkID(Long value) throws Throwable {
        addFieldValue(PS_NetworkCostEstimate.NetworkID, value);
        return this;
    }
    
    /**
     * Lookup by primary key is refused once any condition is held in whereExpression, and a key
     * with no bill ends in throwBillEntityNotNullError.
     */
    public PS_NetworkCostEstimate load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_NetworkCostEstimate result = EntityContext.findBillEntity(context, PS_NetworkCostEstimate.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkCostEstimate.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the gathered conditions and may return null when nothing matches.
     */
    @Override
    public PS_NetworkCostEstimate load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_NetworkCostEstimate.class, this);
    }
    
    /**
     * Same search as load(), but a missing bill ends in throwBillEntityNotNullError instead of
     * null.
     */
    @Override
    public PS_NetworkCostEstimate loadNotNull() throws Throwable {
        PS_NetworkCostEstimate result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkCostEstimate.class);
        }
        return result;
    }
    
}
