/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_PurchasingOrganization(V_PurchasingOrganization)加载器<br>
 * 
 * @author 示例团队
 */
public class V_PurchasingOrganization_Loader extends AbstractBillLoader<V_PurchasingOrganization_Loader> {
 
    /**
     * Protected, so outside the package callers go through V_PurchasingOrganization.loader or
     * load. It binds the context to the source key.
     */
    protected V_PurchasingOrganization_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_PurchasingOrganization.V_PurchasingOrganization);
    }
    
    /**
     * Adds a Code condition that load() and loadNotNull() use, and returns this so calls can
     * chain.
     */
    public V_PurchasingOrganization_Loader Code(String value) throws Throwable {
        addFieldValue(V_PurchasingOrganization.Code, value);
        return this;
    }
    
    public V_PurchasingOrganization load(Long primaryValue) throws Throwable {
        // Key lookup is refused once any other condition has been set, so a loader used with Code
        // cannot also look up by key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_PurchasingOrganization result = EntityContext.findBillEntity(context, V_PurchasingOrganization.class, primaryValue);
        // A key that matches no record is passed to the error helper along with the key value.
        if (result == null) {
            throwBillEntityNotNullError(V_PurchasingOrganization.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_PurchasingOrganization load() throws Throwable {
        // The loader itself, with its conditions, is passed as the query. The result may be null.
        return EntityContext.findBillEntity(context, V_PurchasingOrganization.class, this);
    }
    
    @Override
    public V_PurchasingOrganization loadNotNull() throws Throwable {
        // Runs the condition lookup, then reports a null result without a key, because no primary
        // value was involved.
        V_PurchasingOrganization result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_PurchasingOrganization.class);
        }
        return result;
    }
    
}
