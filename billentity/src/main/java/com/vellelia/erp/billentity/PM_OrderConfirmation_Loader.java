/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_OrderConfirmation(PM_OrderConfirmation)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_OrderConfirmation_Loader extends AbstractBillLoader<PM_OrderConfirmation_Loader> {
 
    /**
     * Binds the loader to the PM_OrderConfirmation form key, so the inherited context and
     * condition state refer to that form.
     */
    protected PM_OrderConfirmation_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_OrderConfirmation.PM_OrderConfirmation);
    }
    
    /**
     * Fetches by primary key only. A condition already set through the inherited whereExpression
     * is refused, and a key with no match is passed, with the key, to throwBillEntityNotNullError.
     */
    public PM_OrderConfirmation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_OrderConfirmation result = EntityContext.findBillEntity(context, PM_OrderConfirmation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_OrderConfirmation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_OrderConfirmation load() throws Throwable {
        // Passing the loader itself lets findBillEntity use the conditions collected on it. The
        // result may be null, which loadNotNull checks.
        return EntityContext.findBillEntity(context, PM_OrderConfirmation.class, this);
    }
    
    @Override
    public PM_OrderConfirmation loadNotNull() throws Throwable {
        // Same lookup as load(), but an empty result is reported without a key because the search
        // came from conditions.
        PM_OrderConfirmation result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_OrderConfirmation.class);
        }
        return result;
    }
    
}
