/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AP_PaymentReceipt(AP_PaymentReceipt)加载器<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentReceipt_Loader extends AbstractBillLoader<AP_PaymentReceipt_Loader> {
 
    /**
     * Binds this loader to the AP_PaymentReceipt form key, so every lookup below targets that
     * bill.
     */
    protected AP_PaymentReceipt_Loader(RichDocumentContext context) throws Throwable {
        super(context, AP_PaymentReceipt.AP_PaymentReceipt);
    }
    
    public AP_PaymentReceipt load(Long primaryValue) throws Throwable {
        // A key lookup refuses to run once a where expression has been set on this loader, so a
        // key and other conditions are never combined.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AP_PaymentReceipt result = EntityContext.findBillEntity(context, AP_PaymentReceipt.class, primaryValue);
        // A missing key does not come back as null: the inherited helper raises the not-found
        // error with the key passed to it.
        if (result == null) {
            throwBillEntityNotNullError(AP_PaymentReceipt.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the lookup with the loader itself as the query argument, and returns null when nothing
     * matches.
     */
    @Override
    public AP_PaymentReceipt load() throws Throwable {
        return EntityContext.findBillEntity(context, AP_PaymentReceipt.class, this);
    }
    
    /**
     * Calls load() and turns a null result into the inherited not-found error.
     */
    @Override
    public AP_PaymentReceipt loadNotNull() throws Throwable {
        AP_PaymentReceipt result = load();
        if (result == null) {
            throwBillEntityNotNullError(AP_PaymentReceipt.class);
        }
        return result;
    }
    
}
