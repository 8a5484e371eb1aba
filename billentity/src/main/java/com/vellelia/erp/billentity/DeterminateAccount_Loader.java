/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * DeterminateAccount(DeterminateAccount)加载器<br>
 * 
 * @author 示例团队
 */
public class DeterminateAccount_Loader extends AbstractBillLoader<DeterminateAccount_Loader> {
 
    /**
     * Binds the loader to the context and to the DeterminateAccount bill key, so every lookup
     * below searches that bill.
     */
    protected DeterminateAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, DeterminateAccount.DeterminateAccount);
    }
    
    /**
     * Each of the three condition setters records a value for its field through addFieldValue and
     * returns this loader, so conditions chain, e.g. ClientID(c).TransactionKeyID(t).load().
     */
    public DeterminateAccount_Loader AccountChartID(Long value) throws Throwable {
        addFieldValue(DeterminateAccount.AccountChartID, value);
        return this;
    }
    
    public DeterminateAccount_Loader ClientID(Long value) throws Throwable {
        addFieldValue(DeterminateAccount.ClientID, value);
        return this;
    }
    
    public DeterminateAccount_Loader TransactionKeyID(Long value) throws Throwable {
        addFieldValue(DeterminateAccount.TransactionKeyID, value);
        return this;
    }
    
    public DeterminateAccount load(Long primaryValue) throws Throwable {
        // A primary-key lookup must start from a loader with no conditions: if whereExpression is
        // already non-null, an Exception is thrown before any search.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        DeterminateAccount result = EntityContext.findBillEntity(context, DeterminateAccount.class, primaryValue);
        // A missing bill is not returned as null here; the key is passed to
        // throwBillEntityNotNullError instead.
        if (result == null) {
            throwBillEntityNotNullError(DeterminateAccount.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public DeterminateAccount load() throws Throwable {
        // Searches using this loader itself as the condition source; the result can be null when
        // nothing matches, which loadNotNull checks for.
        return EntityContext.findBillEntity(context, DeterminateAccount.class, this);
    }
    
    @Override
    public DeterminateAccount loadNotNull() throws Throwable {
        // Same search as load(), but a null result goes to throwBillEntityNotNullError rather than
        // back to the caller.
        DeterminateAccount result = load();
        if (result == null) {
            throwBillEntityNotNullError(DeterminateAccount.class);
        }
        return result;
    }
    
}
