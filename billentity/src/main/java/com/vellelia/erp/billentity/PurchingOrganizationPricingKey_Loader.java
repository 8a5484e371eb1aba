/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PurchingOrganizationPricingKey(PurchingOrganizationPricingKey)加载器<br>
 * 
 * @author 示例团队
 */
public class PurchingOrganizationPricingKey_Loader extends AbstractBillLoader<PurchingOrganizationPricingKey_Loader> {
 
    /**
     * Binds the loader to the context and to the entity's source key, so each lookup targets that
     * form.
     */
    protected PurchingOrganizationPricingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, PurchingOrganizationPricingKey.PurchingOrganizationPricingKey);
    }
    
    /**
     * Key lookup. It throws an Exception as soon as whereExpression is non-null, so a primary-key
     * search is never mixed with conditions recorded earlier on the same loader.
     */
    public PurchingOrganizationPricingKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PurchingOrganizationPricingKey result = EntityContext.findBillEntity(context, PurchingOrganizationPricingKey.class, primaryValue);
        // When nothing is found, the requested key is handed to throwBillEntityNotNullError along
        // with the entity class.
        if (result == null) {
            throwBillEntityNotNullError(PurchingOrganizationPricingKey.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Condition lookup. The loader itself, with the conditions it has gathered, is passed to
     * findBillEntity, and the result may be null.
     */
    @Override
    public PurchingOrganizationPricingKey load() throws Throwable {
        return EntityContext.findBillEntity(context, PurchingOrganizationPricingKey.class, this);
    }
    
    /**
     * Same lookup as load(). A null result goes to throwBillEntityNotNullError without a key,
     * because the search was driven by conditions, not a primary key.
     */
    @Override
    public PurchingOrganizationPricingKey loadNotNull() throws Throwable {
        PurchingOrganizationPricingKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(PurchingOrganizationPricingKey.class);
        }
        return result;
    }
    
}
