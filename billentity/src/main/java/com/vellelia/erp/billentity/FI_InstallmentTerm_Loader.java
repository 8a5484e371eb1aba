/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_InstallmentTerm(FI_InstallmentTerm)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_InstallmentTerm_Loader extends AbstractBillLoader<FI_InstallmentTerm_Loader> {
 
    /**
     * Binds the loader to the context and to the FI_InstallmentTerm form key that lookups run
     * against.
     */
    protected FI_InstallmentTerm_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_InstallmentTerm.FI_InstallmentTerm);
    }
    
    /**
     * Adds a PaymentTermID filter through the base class and returns this loader so calls can be
     * chained before load().
     */
    public FI_InstallmentTerm_Loader PaymentTermID(Long value) throws Throwable {
        addFieldValue(FI_InstallmentTerm.PaymentTermID, value);
        return this;
    }
    
    /**
     * When whereExpression is already set, the lookup by primary key is refused with a checked
     * Exception; otherwise a missing bill is reported through throwBillEntityNotNullError with the
     * key.
     */
    public FI_InstallmentTerm load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_InstallmentTerm result = EntityContext.findBillEntity(context, FI_InstallmentTerm.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_InstallmentTerm.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_InstallmentTerm load() throws Throwable {
        // Finds the bill that matches the conditions built on this loader and may return null when
        // nothing matches.
        return EntityContext.findBillEntity(context, FI_InstallmentTerm.class, this);
    }
    
    @Override
    public FI_InstallmentTerm loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is passed to throwBillEntityNotNullError
        // instead of being returned.
        FI_InstallmentTerm result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_InstallmentTerm.class);
        }
        return result;
    }
    
}
