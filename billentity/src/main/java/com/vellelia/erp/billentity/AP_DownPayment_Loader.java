/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AP_DownPayment(AP_DownPayment)加载器<br>
 * 
 * @author 示例团队
 */
public class AP_DownPayment_Loader extends AbstractBillLoader<AP_DownPayment_Loader> {
 
    /**
     * Registers the AP_DownPayment form key with the superclass so that its lookups target that
     * form.
     */
    protected AP_DownPayment_Loader(RichDocumentContext context) throws Throwable {
        super(context, AP_DownPayment.AP_DownPayment);
    }
    
    /**
     * Loads by primary key only, so it throws if a where condition was set first. A missing bill
     * is handed to throwBillEntityNotNullError along with its key.
     */
    public AP_DownPayment load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AP_DownPayment result = EntityContext.findBillEntity(context, AP_DownPayment.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AP_DownPayment.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AP_DownPayment load() throws Throwable {
        // Finds a bill by the loader's accumulated conditions, and returns whatever the lookup
        // yields, possibly null.
        return EntityContext.findBillEntity(context, AP_DownPayment.class, this);
    }
    
    @Override
    public AP_DownPayment loadNotNull() throws Throwable {
        // Delegates to load() and reports a null result through throwBillEntityNotNullError
        // without a key.
        AP_DownPayment result = load();
        if (result == null) {
            throwBillEntityNotNullError(AP_DownPayment.class);
        }
        return result;
    }
    
}
