/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_UnitSystem(V_UnitSystem)加载器<br>
 * 
 * @author 示例团队
 */
public class V_UnitSystem_Loader extends AbstractBillLoader<V_UnitSystem_Loader> {
 
    /**
     * Binds the context and the V_UnitSystem form key for the inherited lookup.
     */
    protected V_UnitSystem_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_UnitSystem.V_UnitSystem);
    }
    
    /**
     * Refuses to look up by key once whereExpression is set; if nothing is found, it calls
     * throwBillEntityNotNullError with the class and the key.
     */
    public V_UnitSystem load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_UnitSystem result = EntityContext.findBillEntity(context, V_UnitSystem.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_UnitSystem.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup by the loader's gathered conditions; may return null.
     */
    @Override
    public V_UnitSystem load() throws Throwable {
        return EntityContext.findBillEntity(context, V_UnitSystem.class, this);
    }
    
    /**
     * Same as load(), but a null result is passed to throwBillEntityNotNullError, without a key.
     */
    @Override
    public V_UnitSystem loadNotNull() throws Throwable {
        V_UnitSystem result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_UnitSystem.class);
        }
        return result;
    }
    
}
