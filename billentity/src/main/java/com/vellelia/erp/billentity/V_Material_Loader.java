/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Material(V_Material)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Material_Loader extends AbstractBillLoader<V_Material_Loader> {
 
    /**
     * Binds the loader to the given context and to the V_Material source key held on the entity
     * class.
     */
    public V_Material_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Material.V_Material);
    }
    
    /**
     * Looks up one V_Material by primary key. If any condition was already placed on the loader,
     * it throws rather than combining that condition with the key.
     */
    public V_Material load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Material result = EntityContext.findBillEntity(context, V_Material.class, primaryValue);
        // A missing record is reported through throwBillEntityNotNullError together with the key
        // that was asked for.
        if (result == null) {
            throwBillEntityNotNullError(V_Material.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Material load() throws Throwable {
        // Passes the loader itself as the query, so the conditions it carries decide the match.
        // The result may be null, which is why loadNotNull exists.
        return EntityContext.findBillEntity(context, V_Material.class, this);
    }
    
    @Override
    public V_Material loadNotNull() throws Throwable {
        V_Material result = load();
        // Same lookup as load(), but a null result goes to the error helper without a key.
        if (result == null) {
            throwBillEntityNotNullError(V_Material.class);
        }
        return result;
    }
    
}
