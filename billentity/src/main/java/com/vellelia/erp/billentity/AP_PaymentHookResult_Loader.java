/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AP_PaymentHookResult(AP_PaymentHookResult)加载器<br>
 * 
 * @author 示例团队
 */
public class AP_PaymentHookResult_Loader extends AbstractBillLoader<AP_PaymentHookResult_Loader> {
 
    /**
     * Binds the loader to the AP_PaymentHookResult form key used by all its lookups.
     */
    protected AP_PaymentHookResult_Loader(RichDocumentContext context) throws Throwable {
        super(context, AP_PaymentHookResult.AP_PaymentHookResult);
    }
    
    /**
     * Adds BillID as an equality condition through addFieldValue and returns this loader for
     * chaining.
     */
    public AP_PaymentHookResult_Loader BillID(Long value) throws Throwable {
        addFieldValue(AP_PaymentHookResult.BillID, value);
        return this;
    }
    
    /**
     * Primary-key lookup that throws a plain Exception once whereExpression is set; a key with no
     * matching bill is passed to throwBillEntityNotNullError.
     */
    public AP_PaymentHookResult load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AP_PaymentHookResult result = EntityContext.findBillEntity(context, AP_PaymentHookResult.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AP_PaymentHookResult.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AP_PaymentHookResult load() throws Throwable {
        // Looks up by the collected conditions and returns null when nothing matches.
        return EntityContext.findBillEntity(context, AP_PaymentHookResult.class, this);
    }
    
    @Override
    public AP_PaymentHookResult loadNotNull() throws Throwable {
        // Calls load() and sends a null result to the not-found error path instead of returning
        // it.
        AP_PaymentHookResult result = load();
        if (result == null) {
            throwBillEntityNotNullError(AP_PaymentHookResult.class);
        }
        return result;
    }
    
}
