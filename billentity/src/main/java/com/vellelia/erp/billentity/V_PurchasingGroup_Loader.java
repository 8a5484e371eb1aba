/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_PurchasingGroup(V_PurchasingGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class V_PurchasingGroup_Loader extends AbstractBillLoader<V_PurchasingGroup_Loader> {
 
    /**
     * Protected, so outside the package the entry points are V_PurchasingGroup.loader and
     * V_PurchasingGroup.load. It binds the context to the source key.
     */
    protected V_PurchasingGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_PurchasingGroup.V_PurchasingGroup);
    }
    
    /**
     * Adds a Code condition for the query-based load() and returns this so calls can chain. Do not
     * combine it with load(Long).
     */
    public V_PurchasingGroup_Loader Code(String value) throws Throwable {
        addFieldValue(V_PurchasingGroup.Code, value);
        return this;
    }
    
    public V_PurchasingGroup load(Long primaryValue) throws Throwable {
        // Any condition already on the loader blocks the key lookup, so each loader uses one style
        // of lookup or the other.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_PurchasingGroup result = EntityContext.findBillEntity(context, V_PurchasingGroup.class, primaryValue);
        // A key with no matching record is reported through the error helper, along with that key.
        if (result == null) {
            throwBillEntityNotNullError(V_PurchasingGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_PurchasingGroup load() throws Throwable {
        // Uses the loader's own conditions as the query. The result may be null.
        return EntityContext.findBillEntity(context, V_PurchasingGroup.class, this);
    }
    
    @Override
    public V_PurchasingGroup loadNotNull() throws Throwable {
        V_PurchasingGroup result = load();
        // A null result is reported without a key, since the lookup was driven by conditions.
        if (result == null) {
            throwBillEntityNotNullError(V_PurchasingGroup.class);
        }
        return result;
    }
    
}
