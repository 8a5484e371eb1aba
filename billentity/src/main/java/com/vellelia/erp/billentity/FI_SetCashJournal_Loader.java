/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_SetCashJournal(FI_SetCashJournal)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_SetCashJournal_Loader extends AbstractBillLoader<FI_SetCashJournal_Loader> {
 
    /**
     * Binds the loader to the context and the FI_SetCashJournal form key.
     */
    protected FI_SetCashJournal_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_SetCashJournal.FI_SetCashJournal);
    }
    
    public FI_SetCashJournal_Loader BankAccountID(Long value) throws Throwable {
        // Each condition method passes its field key and value to addFieldValue and returns this,
        // so several can be chained, as in
        // FI_SetCashJournal.loader(ctx).CompanyCodeID(c).HouseBankID(h).load().
        addFieldValue(FI_SetCashJournal.BankAccountID, value);
        return this;
    }
    
    public FI_SetCashJournal_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(FI_SetCashJournal.CompanyCodeID, value);
        return this;
    }
    
    public FI_SetCashJournal_Loader HouseBankID(Long value) throws Throwable {
        addFieldValue(FI_SetCashJournal.HouseBankID, value);
        return this;
    }
    
    public FI_SetCashJournal_Loader ID(Long value) throws Throwable {
        // ID as a condition goes through the same route as other fields; load(Long) is the
        // separate path that fetches directly by key.
        addFieldValue(FI_SetCashJournal.ID, value);
        return this;
    }
    
    public FI_SetCashJournal load(Long primaryValue) throws Throwable {
        // A key lookup sends only primaryValue to findBillEntity, so it is refused once
        // whereExpression is set rather than silently dropping those conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_SetCashJournal result = EntityContext.findBillEntity(context, FI_SetCashJournal.class, primaryValue);
        if (result == null) {
            // A missing row is reported through throwBillEntityNotNullError with the class and
            // key.
            throwBillEntityNotNullError(FI_SetCashJournal.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_SetCashJournal load() throws Throwable {
        // Passes this loader, with its conditions, to findBillEntity; the result may be null.
        return EntityContext.findBillEntity(context, FI_SetCashJournal.class, this);
    }
    
    @Override
    public FI_SetCashJournal loadNotNull() throws Throwable {
        // Same query as load(); only null handling differs.
        FI_SetCashJournal result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_SetCashJournal.class);
        }
        return result;
    }
    
}
