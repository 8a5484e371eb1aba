/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PurchaseOrder(MM_PurchaseOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseOrder_Loader extends AbstractBillLoader<MM_PurchaseOrder_Loader> {
 
    /**
     * Binds the loader to the context and to the MM_PurchaseOrder form key.
     */
    protected MM_PurchaseOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PurchaseOrder.MM_PurchaseOrder);
    }
    
    /**
     * Adds DocumentNumber as a field condition and returns this, so the call can be chained with
     * load() or loadNotNull().
     */
    public MM_PurchaseOrder_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_PurchaseOrder.DocumentNumber, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It throws if any where condition was set on this loader first, and
     * reports a missing bill through throwBillEntityNotNullError instead of returning null.
     */
    public MM_PurchaseOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_PurchaseOrder result = EntityContext.findBillEntity(context, MM_PurchaseOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_PurchaseOrder load() throws Throwable {
        // Searches with this loader's conditions and returns null when nothing matches.
        return EntityContext.findBillEntity(context, MM_PurchaseOrder.class, this);
    }
    
    @Override
    public MM_PurchaseOrder loadNotNull() throws Throwable {
        // Runs the same search as load() but turns a null result into an error that names the
        // class.
        MM_PurchaseOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseOrder.class);
        }
        return result;
    }
    
}
