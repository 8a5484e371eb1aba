/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_VendorPricingKey(MM_VendorPricingKey)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_VendorPricingKey_Loader extends AbstractBillLoader<MM_VendorPricingKey_Loader> {
 
    /**
     * Binds the loader to the context and to the form key MM_VendorPricingKey.
     */
    protected MM_VendorPricingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_VendorPricingKey.MM_VendorPricingKey);
    }
    
    /**
     * A primary-key lookup is refused with an Exception if whereExpression, kept by the parent
     * loader, is already set. A null result from findBillEntity is passed to
     * throwBillEntityNotNullError together with the class and the key before returning.
     */
    public MM_VendorPricingKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_VendorPricingKey result = EntityContext.findBillEntity(context, MM_VendorPricingKey.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_VendorPricingKey.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes this loader to findBillEntity, so any conditions held by the parent loader drive the
     * lookup; the result may be null.
     */
    @Override
    public MM_VendorPricingKey load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_VendorPricingKey.class, this);
    }
    
    /**
     * Uses load() and passes a null result to throwBillEntityNotNullError with only the class,
     * because there is no key to report.
     */
    @Override
    public MM_VendorPricingKey loadNotNull() throws Throwable {
        MM_VendorPricingKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_VendorPricingKey.class);
        }
        return result;
    }
    
}
