/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_MaterialComponent(PS_MaterialComponent)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_MaterialComponent_Loader extends AbstractBillLoader<PS_MaterialComponent_Loader> {
 
    /**
     * Binds the loader to the context and to the form key held in PS_MaterialComponent's constant,
     * which the base class uses for its queries.
     */
    protected PS_MaterialComponent_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_MaterialComponent.PS_MaterialComponent);
    }
    
    public PS_MaterialComponent load(Long primaryValue) throws Throwable {
        // A primary-key lookup does not use the loader's conditions, so a condition already set
        // here is refused rather than silently dropped.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_MaterialComponent result = EntityContext.findBillEntity(context, PS_MaterialComponent.class, primaryValue);
        if (result == null) {
            // A key with no matching row goes to the base error helper together with the key
            // value.
            throwBillEntityNotNullError(PS_MaterialComponent.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_MaterialComponent load() throws Throwable {
        // Passes the loader itself, so the conditions built on it drive the lookup; the result may
        // be null, unlike loadNotNull.
        return EntityContext.findBillEntity(context, PS_MaterialComponent.class, this);
    }
    
    @Override
    public PS_MaterialComponent loadNotNull() throws Throwable {
        PS_MaterialComponent result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_MaterialComponent.class);
        }
        return result;
    }
    
}
