/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_PaymentAdvice(FI_PaymentAdvice)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentAdvice_Loader extends AbstractBillLoader<FI_PaymentAdvice_Loader> {
 
    /**
     * Passes the context and the FI_PaymentAdvice source key to AbstractBillLoader.
     */
    protected FI_PaymentAdvice_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_PaymentAdvice.FI_PaymentAdvice);
    }
    
    /**
     * Records an SOID condition through addFieldValue and returns this for chaining.
     */
    public FI_PaymentAdvice_Loader SOID(Long value) throws Throwable {
        addFieldValue(FI_PaymentAdvice.SOID, value);
        return this;
    }
    
    /**
     * Lookup by primary key. It throws if whereExpression is already set, so it cannot be combined
     * with conditions such as SOID(...). A null result goes to throwBillEntityNotNullError.
     */
    public FI_PaymentAdvice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PaymentAdvice result = EntityContext.findBillEntity(context, FI_PaymentAdvice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentAdvice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_PaymentAdvice load() throws Throwable {
        // Passes the loader itself, so the collected conditions drive the search. It can return
        // null.
        return EntityContext.findBillEntity(context, FI_PaymentAdvice.class, this);
    }
    
    /**
     * Same search as load(), but a null result is handed to throwBillEntityNotNullError.
     */
    @Override
    public FI_PaymentAdvice loadNotNull() throws Throwable {
        FI_PaymentAdvice result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentAdvice.class);
        }
        return result;
    }
    
}
