/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_TransactionTypeGroup(AM_TransactionTypeGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_TransactionTypeGroup_Loader extends AbstractBillLoader<AM_TransactionTypeGroup_Loader> {
 
    /**
     * Binds the loader to the AM_TransactionTypeGroup form key.
     */
    protected AM_TransactionTypeGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_TransactionTypeGroup.AM_TransactionTypeGroup);
    }
    
    /**
     * Refuses to run if a where condition is already set. Otherwise it finds by primary key and
     * sends a null result to throwBillEntityNotNullError with that key.
     */
    public AM_TransactionTypeGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_TransactionTypeGroup result = EntityContext.findBillEntity(context, AM_TransactionTypeGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_TransactionTypeGroup.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses whatever conditions this loader holds. The result is passed back unchecked, so it may
     * be null.
     */
    @Override
    public AM_TransactionTypeGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_TransactionTypeGroup.class, this);
    }
    
    /**
     * Runs load() and turns a null result into throwBillEntityNotNullError instead of returning
     * it.
     */
    @Override
    public AM_TransactionTypeGroup loadNotNull() throws Throwable {
        AM_TransactionTypeGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_TransactionTypeGroup.class);
        }
        return result;
    }
    
}
