/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.authorityconfig;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AuthorityObject(AuthorityObject)加载器<br>
 * 
 * @author 示例团队
 */
public class AuthorityObject_Loader extends AbstractBillLoader<AuthorityObject_Loader> {
 
    /**
     * Passes the context and the AuthorityObject form key to the base loader.
     */
    protected AuthorityObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, AuthorityObject.AuthorityObject);
    }
    
    /**
     * Adds a condition on the Code field and returns this, so calls chain as in
     * AuthorityObject.loader(ctx).Code("X").loadNotNull().
     */
    public AuthorityObject_Loader Code(String value) throws Throwable {
        addFieldValue(AuthorityObject.Code, value);
        return this;
    }
    
    /**
     * Primary-key lookup. If a where expression has already been set, it throws an Exception
     * instead of combining key and conditions.
     */
    public AuthorityObject load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AuthorityObject result = EntityContext.findBillEntity(context, AuthorityObject.class, primaryValue);
        // A missing record is reported through throwBillEntityNotNullError together with the key.
        if (result == null) {
            throwBillEntityNotNullError(AuthorityObject.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AuthorityObject load() throws Throwable {
        // Passes this loader, so findBillEntity uses the conditions gathered through calls such as
        // Code.
        return EntityContext.findBillEntity(context, AuthorityObject.class, this);
    }
    
    @Override
    public AuthorityObject loadNotNull() throws Throwable {
        // Relies on load(). A null result goes to throwBillEntityNotNullError with only the class,
        // since no key was supplied.
        AuthorityObject result = load();
        if (result == null) {
            throwBillEntityNotNullError(AuthorityObject.class);
        }
        return result;
    }
    
}
