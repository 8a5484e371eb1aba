/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_StorageLocation(V_StorageLocation)加载器<br>
 * 
 * @author 示例团队
 */
public class V_StorageLocation_Loader extends AbstractBillLoader<V_StorageLocation_Loader> {
 
    /**
     * Binds the context and the V_StorageLocation form key that the inherited lookup uses.
     */
    protected V_StorageLocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_StorageLocation.V_StorageLocation);
    }
    
    /**
     * Adds Code as a field condition through the inherited addFieldValue and returns this loader
     * for chaining, for example loader(ctx).Code("0001").loadNotNull().
     */
    public V_StorageLocation_Loader Code(String value) throws Throwable {
        addFieldValue(V_StorageLocation.Code, value);
        return this;
    }
    
    /**
     * Only a bare loader may look up by key: if whereExpression is already set, this throws before
     * any lookup; when nothing is found for the key, throwBillEntityNotNullError is called with
     * the class and that key.
     */
    public V_StorageLocation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_StorageLocation result = EntityContext.findBillEntity(context, V_StorageLocation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_StorageLocation.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up by the conditions gathered on this loader and may return null when nothing matches.
     */
    @Override
    public V_StorageLocation load() throws Throwable {
        return EntityContext.findBillEntity(context, V_StorageLocation.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError, which is given
     * the class only, since there is no key.
     */
    @Override
    public V_StorageLocation loadNotNull() throws Throwable {
        V_StorageLocation result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_StorageLocation.class);
        }
        return result;
    }
    
}
