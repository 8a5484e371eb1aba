/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BM_BlankBillBook(BM_BlankBillBook)加载器<br>
 * 
 * @author 示例团队
 */
public class BM_BlankBillBook_Loader extends AbstractBillLoader<BM_BlankBillBook_Loader> {
 
    /**
     * Binds the loader to the BM_BlankBillBook form key.
     */
    protected BM_BlankBillBook_Loader(RichDocumentContext context) throws Throwable {
        super(context, BM_BlankBillBook.BM_BlankBillBook);
    }
    
    /**
     * Loads by primary key only: if a where condition is already set it throws instead of
     * combining the two. A key with no bill raises the not-null error, so null is never returned.
     */
    public BM_BlankBillBook load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BM_BlankBillBook result = EntityContext.findBillEntity(context, BM_BlankBillBook.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BM_BlankBillBook.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BM_BlankBillBook load() throws Throwable {
        // Loads by the conditions set on this loader and may return null.
        return EntityContext.findBillEntity(context, BM_BlankBillBook.class, this);
    }
    
    @Override
    public BM_BlankBillBook loadNotNull() throws Throwable {
        // Same as load(), but a null result raises the not-null error.
        BM_BlankBillBook result = load();
        if (result == null) {
            throwBillEntityNotNullError(BM_BlankBillBook.class);
        }
        return result;
    }
    
}
