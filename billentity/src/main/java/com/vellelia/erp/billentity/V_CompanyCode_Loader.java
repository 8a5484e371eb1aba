/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_CompanyCode(V_CompanyCode)加载器<br>
 * 
 * @author 示例团队
 */
public class V_CompanyCode_Loader extends AbstractBillLoader<V_CompanyCode_Loader> {
 
    /**
     * Binds the loader to the context and to the V_CompanyCode form key.
     */
    protected V_CompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_CompanyCode.V_CompanyCode);
    }
    
    /**
     * Adds an equality condition on Code and returns this; after this, use load() or
     * loadNotNull(), since load(Long) then throws.
     */
    public V_CompanyCode_Loader Code(String value) throws Throwable {
        addFieldValue(V_CompanyCode.Code, value);
        return this;
    }
    
    /**
     * Adds an equality condition on ID; it is a field condition, not a key lookup, so load(Long)
     * still refuses once it is set.
     */
    public V_CompanyCode_Loader ID(Long value) throws Throwable {
        addFieldValue(V_CompanyCode.ID, value);
        return this;
    }
    
    /**
     * Key lookup, allowed only when no condition has been set; a missing bill raises an error.
     */
    public V_CompanyCode load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_CompanyCode result = EntityContext.findBillEntity(context, V_CompanyCode.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_CompanyCode.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_CompanyCode load() throws Throwable {
        // Searches with the conditions gathered on this loader; the result, possibly null, is
        // returned unchanged.
        return EntityContext.findBillEntity(context, V_CompanyCode.class, this);
    }
    
    @Override
    public V_CompanyCode loadNotNull() throws Throwable {
        // Same search as load(), with a null result turned into an error.
        V_CompanyCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_CompanyCode.class);
        }
        return result;
    }
    
}
