/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PurchaseContract(MM_PurchaseContract)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseContract_Loader extends AbstractBillLoader<MM_PurchaseContract_Loader> {
 
    /**
     * Protected, so it is reached through MM_PurchaseContract.load; it binds the loader to the
     * MM_PurchaseContract form key.
     */
    protected MM_PurchaseContract_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PurchaseContract.MM_PurchaseContract);
    }
    
    /**
     * Refuses a primary-key load with a checked Exception if a where condition has already been
     * set on this loader. When no entity is found, it calls throwBillEntityNotNullError with the
     * key.
     */
    public MM_PurchaseContract load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_PurchaseContract result = EntityContext.findBillEntity(context, MM_PurchaseContract.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseContract.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_PurchaseContract load() throws Throwable {
        // Searches with this loader's own conditions and returns null when nothing matches.
        return EntityContext.findBillEntity(context, MM_PurchaseContract.class, this);
    }
    
    /**
     * Runs the same search as load(), but passes a null result to throwBillEntityNotNullError
     * instead of returning it to the caller.
     */
    @Override
    public MM_PurchaseContract loadNotNull() throws Throwable {
        MM_PurchaseContract result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseContract.class);
        }
        return result;
    }
    
}
