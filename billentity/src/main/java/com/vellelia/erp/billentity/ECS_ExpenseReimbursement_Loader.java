/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ECS_ExpenseReimbursement(ECS_ExpenseReimbursement)加载器<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseReimbursement_Loader extends AbstractBillLoader<ECS_ExpenseReimbursement_Loader> {
 
    /**
     * Builds lookups for ECS_ExpenseReimbursement bills. DocumentNumber and SOID each pass one
     * field condition to addFieldValue and return the same loader, so conditions chain, for
     * example loader.DocumentNumber(n).SOID(id).load(). load() hands the loader itself to
     * EntityContext.findBillEntity. load(Long) looks up by primary value alone and throws if
     * whereExpression is already set. loadNotNull wraps load() and turns a missing result into the
     * not-null error.
     */
    protected ECS_ExpenseReimbursement_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECS_ExpenseReimbursement.ECS_ExpenseReimbursement);
    }
    
    public ECS_ExpenseReimbursement_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(ECS_ExpenseReimbursement.DocumentNumber, value);
        return this;
    }
    
    public ECS_ExpenseReimbursement_Loader SOID(Long value) throws Throwable {
        addFieldValue(ECS_ExpenseReimbursement.SOID, value);
        return this;
    }
    
    public ECS_ExpenseReimbursement load(Long primaryValue) throws Throwable {
        // The lookup below passes only primaryValue, not this loader, so any condition set earlier
        // would have no effect; the check rejects that mix instead of quietly dropping it.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ECS_ExpenseReimbursement result = EntityContext.findBillEntity(context, ECS_ExpenseReimbursement.class, primaryValue);
        // A missing bill raises the not-null error here, while load() hands the null back.
        if (result == null) {
            throwBillEntityNotNullError(ECS_ExpenseReimbursement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ECS_ExpenseReimbursement load() throws Throwable {
        // Passes this loader so the lookup can use the conditions chained before it; the result
        // may be null, which loadNotNull checks.
        return EntityContext.findBillEntity(context, ECS_ExpenseReimbursement.class, this);
    }
    
    @Override
    public ECS_ExpenseReimbursement loadNotNull() throws Throwable {
        ECS_ExpenseReimbursement result = load();
        if (result == null) {
            throwBillEntityNotNullError(ECS_ExpenseReimbursement.class);
        }
        return result;
    }
    
}
