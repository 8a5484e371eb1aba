/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PurchaseOrgPricingKey(MM_PurchaseOrgPricingKey)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseOrgPricingKey_Loader extends AbstractBillLoader<MM_PurchaseOrgPricingKey_Loader> {
 
    /**
     * Binds the loader to the context and to the MM_PurchaseOrgPricingKey form key.
     */
    protected MM_PurchaseOrgPricingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PurchaseOrgPricingKey.MM_PurchaseOrgPricingKey);
    }
    
    /**
     * Primary-key lookup that refuses to run once a where condition exists on this loader. A
     * missing entity is reported through throwBillEntityNotNullError with the key value, so the
     * method never returns null.
     */
    public MM_PurchaseOrgPricingKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_PurchaseOrgPricingKey result = EntityContext.findBillEntity(context, MM_PurchaseOrgPricingKey.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseOrgPricingKey.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_PurchaseOrgPricingKey load() throws Throwable {
        // Searches with this loader's conditions and may return null.
        return EntityContext.findBillEntity(context, MM_PurchaseOrgPricingKey.class, this);
    }
    
    @Override
    public MM_PurchaseOrgPricingKey loadNotNull() throws Throwable {
        // Runs the same search as load() but throws instead of returning null.
        MM_PurchaseOrgPricingKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseOrgPricingKey.class);
        }
        return result;
    }
    
}
