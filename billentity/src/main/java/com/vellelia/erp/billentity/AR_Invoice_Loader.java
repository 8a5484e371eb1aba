/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AR_Invoice(AR_Invoice)加载器<br>
 * 
 * @author 示例团队
 */
public class AR_Invoice_Loader extends AbstractBillLoader<AR_Invoice_Loader> {
 
    /**
     * Binds this loader to the AR_Invoice form key, so every lookup below targets that bill.
     */
    protected AR_Invoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, AR_Invoice.AR_Invoice);
    }
    
    public AR_Invoice load(Long primaryValue) throws Throwable {
        // A key lookup is refused once a where expression exists on this loader, so a key and
        // other conditions never mix.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AR_Invoice result = EntityContext.findBillEntity(context, AR_Invoice.class, primaryValue);
        // A missing key is reported through the inherited helper with the key, rather than
        // returned as null.
        if (result == null) {
            throwBillEntityNotNullError(AR_Invoice.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Queries with the loader itself as the argument and returns null when no bill matches.
     */
    @Override
    public AR_Invoice load() throws Throwable {
        return EntityContext.findBillEntity(context, AR_Invoice.class, this);
    }
    
    /**
     * Calls load() and turns a null result into the inherited not-found error.
     */
    @Override
    public AR_Invoice loadNotNull() throws Throwable {
        AR_Invoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(AR_Invoice.class);
        }
        return result;
    }
    
}
