/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ECS_RepaymentVoucher(ECS_RepaymentVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class ECS_RepaymentVoucher_Loader extends AbstractBillLoader<ECS_RepaymentVoucher_Loader> {
 
    /**
     * Hands the ECS_RepaymentVoucher form key and the context to the base loader.
     */
    protected ECS_RepaymentVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECS_RepaymentVoucher.ECS_RepaymentVoucher);
    }
    
    /**
     * Adds a DocumentNumber condition via addFieldValue and returns this, so a lookup such as
     * loader(ctx).DocumentNumber(no).load() can be chained.
     */
    public ECS_RepaymentVoucher_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(ECS_RepaymentVoucher.DocumentNumber, value);
        return this;
    }
    
    /**
     * Key-only lookup that throws an Exception when whereExpression is already non-null, so a key
     * lookup never follows conditions such as DocumentNumber. A null result goes to
     * throwBillEntityNotNullError with the key.
     */
    public ECS_RepaymentVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ECS_RepaymentVoucher result = EntityContext.findBillEntity(context, ECS_RepaymentVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ECS_RepaymentVoucher.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Queries with the conditions collected on this loader. No match gives null.
     */
    @Override
    public ECS_RepaymentVoucher load() throws Throwable {
        return EntityContext.findBillEntity(context, ECS_RepaymentVoucher.class, this);
    }
    
    /**
     * Same as load(), except that a null result is routed to throwBillEntityNotNullError.
     */
    @Override
    public ECS_RepaymentVoucher loadNotNull() throws Throwable {
        ECS_RepaymentVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(ECS_RepaymentVoucher.class);
        }
        return result;
    }
    
}
