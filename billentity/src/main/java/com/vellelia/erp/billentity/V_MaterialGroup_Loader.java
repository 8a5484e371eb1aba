/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_MaterialGroup(V_MaterialGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class V_MaterialGroup_Loader extends AbstractBillLoader<V_MaterialGroup_Loader> {
 
    /**
     * Passes the "V_MaterialGroup" key held by the entity class, so the loader and the entity's
     * parseDocument check use one shared key.
     */
    protected V_MaterialGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_MaterialGroup.V_MaterialGroup);
    }
    
    /**
     * Lookup by key value needs a loader with no where condition; if one is set, this throws
     * before any search. When nothing is found, the key value goes to throwBillEntityNotNullError.
     */
    public V_MaterialGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_MaterialGroup result = EntityContext.findBillEntity(context, V_MaterialGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_MaterialGroup.class, primaryValue);
        }
        return result;
    }
    
    public V_MaterialGroup loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_MaterialGroup result = EntityContext.findBillEntityByCode(context, V_MaterialGroup.class, code);
        if (result == null) {
            // The code is recorded as a field value before the error call, because that call
            // receives only the class and could not otherwise see which code was searched.
            addFieldValue(V_MaterialGroup.Code, code);
            throwBillEntityNotNullError(V_MaterialGroup.class);
        }
        return result;
    }
    
    @Override
    public V_MaterialGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, V_MaterialGroup.class, this);
    }
    
    @Override
    public V_MaterialGroup loadNotNull() throws Throwable {
        V_MaterialGroup result = load();
        // No key value is passed here because the search was condition-based; the recorded
        // conditions are all that describe it.
        if (result == null) {
            throwBillEntityNotNullError(V_MaterialGroup.class);
        }
        return result;
    }
    
}
