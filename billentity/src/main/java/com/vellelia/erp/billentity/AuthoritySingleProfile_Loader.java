/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AuthoritySingleProfile(AuthoritySingleProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class AuthoritySingleProfile_Loader extends AbstractBillLoader<AuthoritySingleProfile_Loader> {
 
    /**
     * Binds the loader to the AuthoritySingleProfile data object key within the given context.
     */
    protected AuthoritySingleProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, AuthoritySingleProfile.AuthoritySingleProfile);
    }
    
    /**
     * Passes the ID field key and the value to addFieldValue, then returns this so the call can be
     * chained before load().
     */
    public AuthoritySingleProfile_Loader ID(Long value) throws Throwable {
        addFieldValue(AuthoritySingleProfile.ID, value);
        return this;
    }
    
    /**
     * Loading by primary key requires that no where expression has been set; when no bill is
     * found, throwBillEntityNotNullError receives the class and the key.
     */
    public AuthoritySingleProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AuthoritySingleProfile result = EntityContext.findBillEntity(context, AuthoritySingleProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AuthoritySingleProfile.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AuthoritySingleProfile load() throws Throwable {
        // Searches with this loader as the criteria and can return null when nothing matches.
        return EntityContext.findBillEntity(context, AuthoritySingleProfile.class, this);
    }
    
    @Override
    public AuthoritySingleProfile loadNotNull() throws Throwable {
        // Wraps load() so that a null result is passed to throwBillEntityNotNullError instead of
        // being returned.
        AuthoritySingleProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(AuthoritySingleProfile.class);
        }
        return result;
    }
    
}
