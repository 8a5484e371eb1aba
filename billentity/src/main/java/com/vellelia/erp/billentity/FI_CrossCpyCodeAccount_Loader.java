/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_CrossCpyCodeAccount(FI_CrossCpyCodeAccount)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_CrossCpyCodeAccount_Loader extends AbstractBillLoader<FI_CrossCpyCodeAccount_Loader> {
 
    /**
     * Binds the loader to the context and to FI_CrossCpyCodeAccount's form key, so every query
     * targets that form.
     */
    protected FI_CrossCpyCodeAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_CrossCpyCodeAccount.FI_CrossCpyCodeAccount);
    }
    
    public FI_CrossCpyCodeAccount load(Long primaryValue) throws Throwable {
        // A lookup by primary key may not be combined with conditions set earlier on this loader;
        // any such condition makes it throw.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_CrossCpyCodeAccount result = EntityContext.findBillEntity(context, FI_CrossCpyCodeAccount.class, primaryValue);
        if (result == null) {
            // Missing records are reported with the key that was asked for, so the result is never
            // null.
            throwBillEntityNotNullError(FI_CrossCpyCodeAccount.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_CrossCpyCodeAccount load() throws Throwable {
        // Uses the conditions set on this loader and may return null when nothing matches.
        return EntityContext.findBillEntity(context, FI_CrossCpyCodeAccount.class, this);
    }
    
    @Override
    public FI_CrossCpyCodeAccount loadNotNull() throws Throwable {
        // Same query as load(), but an empty result is turned into an error.
        FI_CrossCpyCodeAccount result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_CrossCpyCodeAccount.class);
        }
        return result;
    }
    
}
