/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_PMOrderCost(CO_PMOrderCost)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_PMOrderCost_Loader extends AbstractBillLoader<CO_PMOrderCost_Loader> {
 
    /**
     * Binds the loader to the context and to CO_PMOrderCost's form key, which the superclass
     * receives.
     */
    protected CO_PMOrderCost_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_PMOrderCost.CO_PMOrderCost);
    }
    
    /**
     * Records OrderID as a field condition through addFieldValue and returns this, so further
     * conditions or load() can follow in the same chain.
     */
    public CO_PMOrderCost_Loader OrderID(Long value) throws Throwable {
        addFieldValue(CO_PMOrderCost.OrderID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. A checked Exception is raised if whereExpression is already set. A null
     * result is handed to throwBillEntityNotNullError along with the key.
     */
    public CO_PMOrderCost load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_PMOrderCost result = EntityContext.findBillEntity(context, CO_PMOrderCost.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_PMOrderCost.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself, with its recorded conditions, to findBillEntity. The result may be
     * null; use loadNotNull when a bill is required.
     */
    @Override
    public CO_PMOrderCost load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_PMOrderCost.class, this);
    }
    
    /**
     * Delegates to load(). On null it calls throwBillEntityNotNullError without a key, since the
     * lookup used conditions rather than a primary value.
     */
    @Override
    public CO_PMOrderCost loadNotNull() throws Throwable {
        CO_PMOrderCost result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_PMOrderCost.class);
        }
        return result;
    }
    
}
