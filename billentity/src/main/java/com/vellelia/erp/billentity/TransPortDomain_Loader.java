/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * TransPortDomain(TransPortDomain)加载器<br>
 * 
 * @author 示例团队
 */
public class TransPortDomain_Loader extends AbstractBillLoader<TransPortDomain_Loader> {
 
    /**
     * Ties the loader to the TransPortDomain form key for lookups in the given context.
     */
    protected TransPortDomain_Loader(RichDocumentContext context) throws Throwable {
        super(context, TransPortDomain.TransPortDomain);
    }
    
    /**
     * Adds a condition on the Code field and returns this, so calls chain, as in
     * loader(ctx).Code("A").IsActive(1).loadNotNull().
     */
    public TransPortDomain_Loader Code(String value) throws Throwable {
        addFieldValue(TransPortDomain.Code, value);
        return this;
    }
    
    /**
     * Adds a condition on the IsActive field with the given int value and returns this for
     * chaining.
     */
    public TransPortDomain_Loader IsActive(int value) throws Throwable {
        addFieldValue(TransPortDomain.IsActive, value);
        return this;
    }
    
    /**
     * Rejects the call when whereExpression is already set. A missing bill goes through
     * throwBillEntityNotNullError, so a null result never reaches the caller.
     */
    public TransPortDomain load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TransPortDomain result = EntityContext.findBillEntity(context, TransPortDomain.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(TransPortDomain.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public TransPortDomain load() throws Throwable {
        // Finds the bill that matches the conditions added through Code and IsActive, and may
        // return null.
        return EntityContext.findBillEntity(context, TransPortDomain.class, this);
    }
    
    @Override
    public TransPortDomain loadNotNull() throws Throwable {
        // Same lookup as load(), but an empty result goes through throwBillEntityNotNullError
        // instead of being returned.
        TransPortDomain result = load();
        if (result == null) {
            throwBillEntityNotNullError(TransPortDomain.class);
        }
        return result;
    }
    
}
