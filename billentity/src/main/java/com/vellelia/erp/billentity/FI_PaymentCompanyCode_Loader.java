/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_PaymentCompanyCode(FI_PaymentCompanyCode)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentCompanyCode_Loader extends AbstractBillLoader<FI_PaymentCompanyCode_Loader> {
 
    /**
     * Protected, so code outside this package and its subclasses cannot build the loader directly;
     * it binds the loader to the context and to the FI_PaymentCompanyCode form key.
     */
    protected FI_PaymentCompanyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_PaymentCompanyCode.FI_PaymentCompanyCode);
    }
    
    /**
     * Adds a CompanyCodeID condition and returns this loader, so the call can chain into load() or
     * loadNotNull().
     */
    public FI_PaymentCompanyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(FI_PaymentCompanyCode.CompanyCodeID, value);
        return this;
    }
    
    public FI_PaymentCompanyCode load(Long primaryValue) throws Throwable {
        // Loading by primary key throws if a where expression is already present. The message says
        // no other condition may be set before fetching by key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PaymentCompanyCode result = EntityContext.findBillEntity(context, FI_PaymentCompanyCode.class, primaryValue);
        // A missing key is reported through throwBillEntityNotNullError, which receives both the
        // class and the key value.
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentCompanyCode.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_PaymentCompanyCode load() throws Throwable {
        // Queries with the conditions held by this loader. The result may be null, which is the
        // case loadNotNull checks for.
        return EntityContext.findBillEntity(context, FI_PaymentCompanyCode.class, this);
    }
    
    @Override
    public FI_PaymentCompanyCode loadNotNull() throws Throwable {
        FI_PaymentCompanyCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_PaymentCompanyCode.class);
        }
        return result;
    }
    
}
