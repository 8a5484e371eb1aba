/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AP_Invoice(AP_Invoice)加载器<br>
 * 
 * @author 示例团队
 */
public class AP_Invoice_Loader extends AbstractBillLoader<AP_Invoice_Loader> {
 
    /**
     * Every query from this loader is bound to the AP_Invoice form key.
     */
    protected AP_Invoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, AP_Invoice.AP_Invoice);
    }
    
    /**
     * Fails with a plain Exception when whereExpression is already set; a bill that is not found
     * goes to throwBillEntityNotNullError along with its key.
     */
    public AP_Invoice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AP_Invoice result = EntityContext.findBillEntity(context, AP_Invoice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AP_Invoice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AP_Invoice load() throws Throwable {
        // Looks up using this loader's conditions and may yield null.
        return EntityContext.findBillEntity(context, AP_Invoice.class, this);
    }
    
    @Override
    public AP_Invoice loadNotNull() throws Throwable {
        // Turns a null from load() into the not-found error path, without a key since none was
        // given.
        AP_Invoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(AP_Invoice.class);
        }
        return result;
    }
    
}
