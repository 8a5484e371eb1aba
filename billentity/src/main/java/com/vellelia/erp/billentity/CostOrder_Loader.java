/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CostOrder(CostOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class CostOrder_Loader extends AbstractBillLoader<CostOrder_Loader> {
 
    /**
     * Hands the CostOrder form key to the base loader, which keeps the context and any conditions
     * that builder calls add before a load.
     */
    protected CostOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, CostOrder.CostOrder);
    }
    
    /**
     * Looks an entity up by its primary key alone. If any condition was set on this loader
     * beforehand, it throws before reading anything. If no entity has that key, it raises the
     * not-null error instead of returning null.
     */
    public CostOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CostOrder result = EntityContext.findBillEntity(context, CostOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CostOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CostOrder load() throws Throwable {
        // Passes this loader itself, so findBillEntity can apply the conditions collected on it.
        // The result may be null.
        return EntityContext.findBillEntity(context, CostOrder.class, this);
    }
    
    @Override
    public CostOrder loadNotNull() throws Throwable {
        // Reuses load() and turns a null result into the not-null error for CostOrder.
        CostOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(CostOrder.class);
        }
        return result;
    }
    
}
