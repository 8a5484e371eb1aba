/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Plant(V_Plant)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Plant_Loader extends AbstractBillLoader<V_Plant_Loader> {
 
    /**
     * Protected, so outside the package V_Plant.loader and V_Plant.load are the entry points. It
     * binds the context to the V_Plant source key.
     */
    protected V_Plant_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Plant.V_Plant);
    }
    
    /**
     * Adds a Code condition for the query-based load() and returns this so calls can chain.
     */
    public V_Plant_Loader Code(String value) throws Throwable {
        addFieldValue(V_Plant.Code, value);
        return this;
    }
    
    public V_Plant load(Long primaryValue) throws Throwable {
        // A loader that already carries conditions cannot also look up by key, so the two lookup
        // styles are kept apart.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Plant result = EntityContext.findBillEntity(context, V_Plant.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_Plant.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Plant load() throws Throwable {
        // The loader's own conditions form the query, and the result may be null.
        return EntityContext.findBillEntity(context, V_Plant.class, this);
    }
    
    @Override
    public V_Plant loadNotNull() throws Throwable {
        V_Plant result = load();
        // A null result is reported without a key, because no primary value was given.
        if (result == null) {
            throwBillEntityNotNullError(V_Plant.class);
        }
        return result;
    }
    
}
