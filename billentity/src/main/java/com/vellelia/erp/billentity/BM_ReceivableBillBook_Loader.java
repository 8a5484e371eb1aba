/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BM_ReceivableBillBook(BM_ReceivableBillBook)加载器<br>
 * 
 * @author 示例团队
 */
public class BM_ReceivableBillBook_Loader extends AbstractBillLoader<BM_ReceivableBillBook_Loader> {
 
    /**
     * Binds the loader to the context and to the BM_ReceivableBillBook form key through the base
     * class. It is protected, so callers outside the package reach it through
     * BM_ReceivableBillBook.loader.
     */
    protected BM_ReceivableBillBook_Loader(RichDocumentContext context) throws Throwable {
        super(context, BM_ReceivableBillBook.BM_ReceivableBillBook);
    }
    
    /**
     * Adds a BillID condition through addFieldValue and returns this loader, so conditions can be
     * chained before load().
     */
    public BM_ReceivableBillBook_Loader BillID(Long value) throws Throwable {
        addFieldValue(BM_ReceivableBillBook.BillID, value);
        return this;
    }
    
    public BM_ReceivableBillBook_Loader BillNumber(String value) throws Throwable {
        addFieldValue(BM_ReceivableBillBook.BillNumber, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It throws at once if a where condition is already set, because the
     * lookup passes only the key and any condition would not reach it. It then asks EntityContext
     * for the entity with this key and passes the key to throwBillEntityNotNullError when none is
     * found.
     */
    public BM_ReceivableBillBook load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BM_ReceivableBillBook result = EntityContext.findBillEntity(context, BM_ReceivableBillBook.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BM_ReceivableBillBook.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up using the conditions gathered on this loader; the result may be null.
     */
    @Override
    public BM_ReceivableBillBook load() throws Throwable {
        return EntityContext.findBillEntity(context, BM_ReceivableBillBook.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result is passed to throwBillEntityNotNullError.
     */
    @Override
    public BM_ReceivableBillBook loadNotNull() throws Throwable {
        BM_ReceivableBillBook result = load();
        if (result == null) {
            throwBillEntityNotNullError(BM_ReceivableBillBook.class);
        }
        return result;
    }
    
}
