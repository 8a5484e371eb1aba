/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Unit(V_Unit)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Unit_Loader extends AbstractBillLoader<V_Unit_Loader> {
 
    /**
     * Binds the context and the V_Unit form key for the inherited lookup.
     */
    protected V_Unit_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Unit.V_Unit);
    }
    
    /**
     * Key lookup, allowed only while whereExpression is null; a miss goes to
     * throwBillEntityNotNullError with the class and the key.
     */
    public V_Unit load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Unit result = EntityContext.findBillEntity(context, V_Unit.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_Unit.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup by gathered conditions; may return null.
     */
    @Override
    public V_Unit load() throws Throwable {
        return EntityContext.findBillEntity(context, V_Unit.class, this);
    }
    
    /**
     * Wraps load() and passes a null result to throwBillEntityNotNullError without a key.
     */
    @Override
    public V_Unit loadNotNull() throws Throwable {
        V_Unit result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_Unit.class);
        }
        return result;
    }
    
}
