/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_CheckOrder(MM_CheckOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_CheckOrder_Loader extends AbstractBillLoader<MM_CheckOrder_Loader> {
 
    /**
     * Protected, so instances are made inside this package or by subclasses; the MM_CheckOrder key
     * tells the base loader which bill form it serves.
     */
    protected MM_CheckOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_CheckOrder.MM_CheckOrder);
    }
    
    /**
     * Looks a bill up by primary key alone, so it throws a checked Exception when a where
     * condition is already set on this loader rather than mixing the two.
     */
    public MM_CheckOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_CheckOrder result = EntityContext.findBillEntity(context, MM_CheckOrder.class, primaryValue);
        // A missing bill for that key goes to throwBillEntityNotNullError with both the class and
        // the key.
        if (result == null) {
            throwBillEntityNotNullError(MM_CheckOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_CheckOrder load() throws Throwable {
        // Passes this loader itself, carrying whatever conditions were added to it, and may return
        // null.
        return EntityContext.findBillEntity(context, MM_CheckOrder.class, this);
    }
    
    @Override
    public MM_CheckOrder loadNotNull() throws Throwable {
        // Same lookup as load(), with a null result handed to the not-found error.
        MM_CheckOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_CheckOrder.class);
        }
        return result;
    }
    
}
