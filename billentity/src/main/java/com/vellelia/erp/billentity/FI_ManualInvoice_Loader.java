/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_ManualInvoice(FI_ManualInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_ManualInvoice_Loader extends AbstractBillLoader<FI_ManualInvoice_Loader> {
 
    /**
     * Binds the loader to the FI_ManualInvoice form key.
     */
    protected FI_ManualInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_ManualInvoice.FI_ManualInvoice);
    }
    
    /**
     * A key lookup is rejected once a where expression exists on this loader. A null result is
     * passed with the key to throwBillEntityNotNullError.
     */
    public FI_ManualInvoice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_ManualInvoice result = EntityContext.findBillEntity(context, FI_ManualInvoice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_ManualInvoice.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches using this loader's collected conditions. The result may be null.
     */
    @Override
    public FI_ManualInvoice load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_ManualInvoice.class, this);
    }
    
    /**
     * Delegates to load(), and a null result goes to throwBillEntityNotNullError rather than being
     * returned.
     */
    @Override
    public FI_ManualInvoice loadNotNull() throws Throwable {
        FI_ManualInvoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_ManualInvoice.class);
        }
        return result;
    }
    
}
