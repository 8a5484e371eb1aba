/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AccountKey(AccountKey)加载器<br>
 * 
 * @author 示例团队
 */
public class AccountKey_Loader extends AbstractBillLoader<AccountKey_Loader> {
 
    /**
     * This loader has no field setters. It passes the context and the form key
     * AccountKey.AccountKey to the base loader.
     */
    protected AccountKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, AccountKey.AccountKey);
    }
    
    /**
     * This method loads by primary key and throws a checked Exception first if whereExpression is
     * set. A missing record is reported with its class and key.
     */
    public AccountKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AccountKey result = EntityContext.findBillEntity(context, AccountKey.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AccountKey.class, primaryValue);
        }
        return result;
    }
    
    /**
     * This uses the loader itself as the query and returns null when nothing matches.
     */
    @Override
    public AccountKey load() throws Throwable {
        return EntityContext.findBillEntity(context, AccountKey.class, this);
    }
    
    /**
     * This calls load() and passes a null result to throwBillEntityNotNullError without a key.
     */
    @Override
    public AccountKey loadNotNull() throws Throwable {
        AccountKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(AccountKey.class);
        }
        return result;
    }
    
}
