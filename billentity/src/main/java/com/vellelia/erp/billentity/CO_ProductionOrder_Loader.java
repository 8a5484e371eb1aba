/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ProductionOrder(CO_ProductionOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ProductionOrder_Loader extends AbstractBillLoader<CO_ProductionOrder_Loader> {
 
    /**
     * Passes the CO_ProductionOrder key constant to the base loader, so the lookups below run
     * against that form; the constructor is protected, so callers outside the package or
     * subclasses cannot create the loader directly.
     */
    protected CO_ProductionOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ProductionOrder.CO_ProductionOrder);
    }
    
    /**
     * Loads by primary key only. If a condition was set on the loader before this call, it throws;
     * otherwise a missing bill is passed to throwBillEntityNotNullError together with the key,
     * rather than returned as null.
     */
    public CO_ProductionOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ProductionOrder result = EntityContext.findBillEntity(context, CO_ProductionOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ProductionOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ProductionOrder load() throws Throwable {
        // Passes the loader itself to findBillEntity, so whatever conditions were set on it decide
        // the match; the result may be null.
        return EntityContext.findBillEntity(context, CO_ProductionOrder.class, this);
    }
    
    @Override
    public CO_ProductionOrder loadNotNull() throws Throwable {
        // Runs the same lookup as load(), then sends a null result to throwBillEntityNotNullError
        // without a key, because no single key was given.
        CO_ProductionOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ProductionOrder.class);
        }
        return result;
    }
    
}
