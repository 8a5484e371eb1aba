/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_PaymentDictionary(FI_PaymentDictionary)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentDictionary_Loader extends AbstractBillLoader<FI_PaymentDictionary_Loader> {
 
    /**
     * Ties the loader to the FI_PaymentDictionary form key. Because it is protected,
     * FI_PaymentDictionary.load is the way in from outside the package.
     */
    protected FI_PaymentDictionary_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_PaymentDictionary.FI_PaymentDictionary);
    }
    
    public FI_PaymentDictionary load(Long primaryValue) throws Throwable {
        // Loading by primary key throws if a where expression has been set; the message says no
        // other condition may be set before fetching by key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PaymentDictionary result = EntityContext.findBillEntity(context, FI_PaymentDictionary.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentDictionary.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_PaymentDictionary load() throws Throwable {
        // Uses the loader's own conditions and may return null. loadNotNull wraps this call and
        // reports an empty result through throwBillEntityNotNullError, without a key.
        return EntityContext.findBillEntity(context, FI_PaymentDictionary.class, this);
    }
    
    @Override
    public FI_PaymentDictionary loadNotNull() throws Throwable {
        FI_PaymentDictionary result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentDictionary.class);
        }
        return result;
    }
    
}
