/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_ControllingArea(V_ControllingArea)加载器<br>
 * 
 * @author 示例团队
 */
public class V_ControllingArea_Loader extends AbstractBillLoader<V_ControllingArea_Loader> {
 
    /**
     * Binds the loader to the context and to the V_ControllingArea form key.
     */
    protected V_ControllingArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_ControllingArea.V_ControllingArea);
    }
    
    /**
     * Key lookup, refused once any condition has been set, so the key is the only filter.
     */
    public V_ControllingArea load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_ControllingArea result = EntityContext.findBillEntity(context, V_ControllingArea.class, primaryValue);
        if (result == null) {
            // An unknown key raises an error here instead of returning null.
            throwBillEntityNotNullError(V_ControllingArea.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_ControllingArea load() throws Throwable {
        // Passes this loader so its conditions drive the search; null is returned as is.
        return EntityContext.findBillEntity(context, V_ControllingArea.class, this);
    }
    
    @Override
    public V_ControllingArea loadNotNull() throws Throwable {
        // Calls load() and turns a null result into an error.
        V_ControllingArea result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_ControllingArea.class);
        }
        return result;
    }
    
}
