/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_CashJournal(FI_CashJournal)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_CashJournal_Loader extends AbstractBillLoader<FI_CashJournal_Loader> {
 
    /**
     * Binds the loader to the given context and to the FI_CashJournal form key that the base
     * loader queries against.
     */
    protected FI_CashJournal_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_CashJournal.FI_CashJournal);
    }
    
    /**
     * Adds a BillID equality condition and returns this same loader, so more conditions can be
     * chained before load() or loadNotNull() runs the query.
     */
    public FI_CashJournal_Loader BillID(Long value) throws Throwable {
        addFieldValue(FI_CashJournal.BillID, value);
        return this;
    }
    
    /**
     * Looks a bill up by primary key alone. It throws if any condition was set beforehand
     * (whereExpression non-null), and raises the not-null error carrying the key when nothing
     * matches, so it never returns null.
     */
    public FI_CashJournal load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_CashJournal result = EntityContext.findBillEntity(context, FI_CashJournal.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_CashJournal.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_CashJournal load() throws Throwable {
        // Runs the query built from the conditions gathered on this loader and can return null,
        // unlike loadNotNull.
        return EntityContext.findBillEntity(context, FI_CashJournal.class, this);
    }
    
    @Override
    public FI_CashJournal loadNotNull() throws Throwable {
        FI_CashJournal result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_CashJournal.class);
        }
        return result;
    }
    
}
