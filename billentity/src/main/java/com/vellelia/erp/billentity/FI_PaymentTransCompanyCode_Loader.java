/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_PaymentTransCompanyCode(FI_PaymentTransCompanyCode)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentTransCompanyCode_Loader extends AbstractBillLoader<FI_PaymentTransCompanyCode_Loader> {
 
    /**
     * Binds the loader to the context and to the FI_PaymentTransCompanyCode form key. The entity's
     * static loader method is the way in from outside the package.
     */
    protected FI_PaymentTransCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_PaymentTransCompanyCode.FI_PaymentTransCompanyCode);
    }
    
    /**
     * Records a CompanyCodeID condition and returns this loader for chaining into load() or
     * loadNotNull().
     */
    public FI_PaymentTransCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(FI_PaymentTransCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    public FI_PaymentTransCompanyCode load(Long primaryValue) throws Throwable {
        // Loading by key throws once a where expression exists, which keeps key lookups apart from
        // lookups by condition.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PaymentTransCompanyCode result = EntityContext.findBillEntity(context, FI_PaymentTransCompanyCode.class, primaryValue);
        // A missing key is reported through throwBillEntityNotNullError, with the class and the
        // key value.
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentTransCompanyCode.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_PaymentTransCompanyCode load() throws Throwable {
        // Queries with the conditions held by this loader and may return null. loadNotNull passes
        // that null case to throwBillEntityNotNullError without a key.
        return EntityContext.findBillEntity(context, FI_PaymentTransCompanyCode.class, this);
    }
    
    @Override
    public FI_PaymentTransCompanyCode loadNotNull() throws Throwable {
        FI_PaymentTransCompanyCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentTransCompanyCode.class);
        }
        return result;
    }
    
}
