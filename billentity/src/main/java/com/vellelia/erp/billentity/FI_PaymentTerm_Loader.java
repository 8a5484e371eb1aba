/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_PaymentTerm(FI_PaymentTerm)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentTerm_Loader extends AbstractBillLoader<FI_PaymentTerm_Loader> {
 
    /**
     * Binds the loader to the context and to the FI_PaymentTerm form key. Because it is protected,
     * FI_PaymentTerm.load is the way in from outside the package.
     */
    protected FI_PaymentTerm_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_PaymentTerm.FI_PaymentTerm);
    }
    
    public FI_PaymentTerm load(Long primaryValue) throws Throwable {
        // Key lookups must start from a loader without conditions; if a where expression is set,
        // this throws before any query runs.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PaymentTerm result = EntityContext.findBillEntity(context, FI_PaymentTerm.class, primaryValue);
        // An unknown key is reported with both the class and the key value.
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentTerm.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_PaymentTerm load() throws Throwable {
        // Lookup by condition that may return null; loadNotNull is the variant that reports an
        // empty result.
        return EntityContext.findBillEntity(context, FI_PaymentTerm.class, this);
    }
    
    @Override
    public FI_PaymentTerm loadNotNull() throws Throwable {
        FI_PaymentTerm result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentTerm.class);
        }
        return result;
    }
    
}
