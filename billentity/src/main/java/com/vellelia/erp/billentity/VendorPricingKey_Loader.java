/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * VendorPricingKey(VendorPricingKey)加载器<br>
 * 
 * @author 示例团队
 */
public class VendorPricingKey_Loader extends AbstractBillLoader<VendorPricingKey_Loader> {
 
    /**
     * Hands the context and the VendorPricingKey form key to the base loader.
     */
    protected VendorPricingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, VendorPricingKey.VendorPricingKey);
    }
    
    /**
     * Loads by primary key only while no where expression is set. Otherwise it throws an Exception
     * saying other conditions may not be set first.
     */
    public VendorPricingKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        VendorPricingKey result = EntityContext.findBillEntity(context, VendorPricingKey.class, primaryValue);
        // A null lookup result is handed to throwBillEntityNotNullError with the key.
        if (result == null) {
            throwBillEntityNotNullError(VendorPricingKey.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public VendorPricingKey load() throws Throwable {
        // Condition-based lookup: this loader is passed so its conditions drive the search.
        return EntityContext.findBillEntity(context, VendorPricingKey.class, this);
    }
    
    @Override
    public VendorPricingKey loadNotNull() throws Throwable {
        // Calls load(). When nothing is found, throwBillEntityNotNullError receives only the
        // class, because no key was given.
        VendorPricingKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(VendorPricingKey.class);
        }
        return result;
    }
    
}
