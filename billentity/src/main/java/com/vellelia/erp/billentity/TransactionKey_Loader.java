/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * TransactionKey(TransactionKey)加载器<br>
 * 
 * @author 示例团队
 */
public class TransactionKey_Loader extends AbstractBillLoader<TransactionKey_Loader> {
 
    /**
     * Binds the loader to the context and to the form key TransactionKey.TransactionKey.
     */
    protected TransactionKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, TransactionKey.TransactionKey);
    }
    
    /**
     * Chainable condition on Code; it returns this loader so load() or loadNotNull() can follow.
     */
    public TransactionKey_Loader Code(String value) throws Throwable {
        addFieldValue(TransactionKey.Code, value);
        return this;
    }
    
    /**
     * Refuses to run once any condition is set (whereExpression non-null), then looks up by key;
     * when nothing matches, the key is passed to throwBillEntityNotNullError.
     */
    public TransactionKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TransactionKey result = EntityContext.findBillEntity(context, TransactionKey.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(TransactionKey.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup by code, with the same rule that no condition may be set beforehand.
     */
    public TransactionKey loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TransactionKey result = EntityContext.findBillEntityByCode(context, TransactionKey.class, code);
        // On a miss, the code is first recorded as a Code condition on this loader; only then is
        // throwBillEntityNotNullError called, with just the class.
        if (result == null) {
            addFieldValue(TransactionKey.Code, code);
            throwBillEntityNotNullError(TransactionKey.class);
        }
        return result;
    }
    
    @Override
    public TransactionKey load() throws Throwable {
        // Hands the loader and its conditions to findBillEntity; null means no match.
        return EntityContext.findBillEntity(context, TransactionKey.class, this);
    }
    
    @Override
    public TransactionKey loadNotNull() throws Throwable {
        // Same query as load(); a null result goes to throwBillEntityNotNullError.
        TransactionKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(TransactionKey.class);
        }
        return result;
    }
    
}
