/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_TransactionType(AM_TransactionType)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_TransactionType_Loader extends AbstractBillLoader<AM_TransactionType_Loader> {
 
    /**
     * Binds the loader to the AM_TransactionType form key.
     */
    protected AM_TransactionType_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_TransactionType.AM_TransactionType);
    }
    
    /**
     * Adds a condition on the Code field and returns this loader, so calls can be chained before
     * load() or loadNotNull().
     */
    public AM_TransactionType_Loader Code(String value) throws Throwable {
        addFieldValue(AM_TransactionType.Code, value);
        return this;
    }
    
    /**
     * Adds a condition on the ID field and returns the same loader for chaining.
     */
    public AM_TransactionType_Loader ID(Long value) throws Throwable {
        addFieldValue(AM_TransactionType.ID, value);
        return this;
    }
    
    /**
     * A primary-key lookup is refused if a where condition is already set. A key with no matching
     * record goes to throwBillEntityNotNullError.
     */
    public AM_TransactionType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_TransactionType result = EntityContext.findBillEntity(context, AM_TransactionType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_TransactionType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds by the conditions gathered through Code, ID and the inherited methods. The result is
     * not checked and may be null.
     */
    @Override
    public AM_TransactionType load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_TransactionType.class, this);
    }
    
    /**
     * Same as load(), but a null result goes to throwBillEntityNotNullError instead of being
     * returned.
     */
    @Override
    public AM_TransactionType loadNotNull() throws Throwable {
        AM_TransactionType result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_TransactionType.class);
        }
        return result;
    }
    
}
