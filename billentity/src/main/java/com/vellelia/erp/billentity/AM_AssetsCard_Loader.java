/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_AssetsCard(AM_AssetsCard)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_AssetsCard_Loader extends AbstractBillLoader<AM_AssetsCard_Loader> {
 
    /**
     * Binds the loader to a context and to the AM_AssetsCard form key; it is protected, so it is
     * built from code in this package or from a subclass.
     */
    protected AM_AssetsCard_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_AssetsCard.AM_AssetsCard);
    }
    
    /**
     * Adds a BillID condition and returns this, so that conditions can be chained before load().
     */
    public AM_AssetsCard_Loader BillID(Long value) throws Throwable {
        addFieldValue(AM_AssetsCard.BillID, value);
        return this;
    }
    
    public AM_AssetsCard_Loader ID(Long value) throws Throwable {
        addFieldValue(AM_AssetsCard.ID, value);
        return this;
    }
    
    /**
     * Looks up by primary key only: it throws if a where expression was already set, and on no
     * match it calls throwBillEntityNotNullError with the class and the key.
     */
    public AM_AssetsCard load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_AssetsCard result = EntityContext.findBillEntity(context, AM_AssetsCard.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetsCard.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_AssetsCard load() throws Throwable {
        // Uses the conditions collected on this loader rather than a key.
        return EntityContext.findBillEntity(context, AM_AssetsCard.class, this);
    }
    
    @Override
    public AM_AssetsCard loadNotNull() throws Throwable {
        // Same as load(), but a null result is passed to throwBillEntityNotNullError.
        AM_AssetsCard result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetsCard.class);
        }
        return result;
    }
    
}
