/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_SaleOrganization(V_SaleOrganization)加载器<br>
 * 
 * @author 示例团队
 */
public class V_SaleOrganization_Loader extends AbstractBillLoader<V_SaleOrganization_Loader> {
 
    /**
     * Protected, so outside the package the entry points are V_SaleOrganization.loader and
     * V_SaleOrganization.load. It binds the context to the source key.
     */
    protected V_SaleOrganization_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_SaleOrganization.V_SaleOrganization);
    }
    
    /**
     * Adds a Code condition for the condition-based lookups and returns this so calls can chain.
     */
    public V_SaleOrganization_Loader Code(String value) throws Throwable {
        addFieldValue(V_SaleOrganization.Code, value);
        return this;
    }
    
    public V_SaleOrganization load(Long primaryValue) throws Throwable {
        // Conditions already on the loader make a key lookup throw, so each loader sticks to one
        // lookup style.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_SaleOrganization result = EntityContext.findBillEntity(context, V_SaleOrganization.class, primaryValue);
        // A key with no matching record is handed to the error helper together with the key.
        if (result == null) {
            throwBillEntityNotNullError(V_SaleOrganization.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_SaleOrganization load() throws Throwable {
        // The loader's accumulated conditions select the record. The result may be null.
        return EntityContext.findBillEntity(context, V_SaleOrganization.class, this);
    }
    
    @Override
    public V_SaleOrganization loadNotNull() throws Throwable {
        V_SaleOrganization result = load();
        // A null result from the condition lookup is reported without a key.
        if (result == null) {
            throwBillEntityNotNullError(V_SaleOrganization.class);
        }
        return result;
    }
    
}
