/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_Ledger(FI_Ledger)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_Ledger_Loader extends AbstractBillLoader<FI_Ledger_Loader> {
 
    /**
     * Binds the loader to the FI_Ledger form key.
     */
    protected FI_Ledger_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_Ledger.FI_Ledger);
    }
    
    /**
     * Records an IsLeadingLedger condition through addFieldValue and returns this for chaining.
     */
    public FI_Ledger_Loader IsLeadingLedger(int value) throws Throwable {
        addFieldValue(FI_Ledger.IsLeadingLedger, value);
        return this;
    }
    
    /**
     * Refuses a key lookup once a where expression has been set. A missing entity is passed with
     * the key to throwBillEntityNotNullError.
     */
    public FI_Ledger load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_Ledger result = EntityContext.findBillEntity(context, FI_Ledger.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_Ledger.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions built on this loader. The result can be null.
     */
    @Override
    public FI_Ledger load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_Ledger.class, this);
    }
    
    /**
     * Delegates to load(), and a null result goes to throwBillEntityNotNullError.
     */
    @Override
    public FI_Ledger loadNotNull() throws Throwable {
        FI_Ledger result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_Ledger.class);
        }
        return result;
    }
    
}
