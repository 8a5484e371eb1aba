/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_BankStatementUpload(FI_BankStatementUpload)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_BankStatementUpload_Loader extends AbstractBillLoader<FI_BankStatementUpload_Loader> {
 
    /**
     * Binds the loader to the FI_BankStatementUpload bill key; instances come from
     * FI_BankStatementUpload.loader or load.
     */
    protected FI_BankStatementUpload_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_BankStatementUpload.FI_BankStatementUpload);
    }
    
    /**
     * Adds a field condition through addFieldValue and returns this, so conditions can chain
     * before load() or loadNotNull().
     */
    public FI_BankStatementUpload_Loader BankAccountPackageID(Long value) throws Throwable {
        addFieldValue(FI_BankStatementUpload.BankAccountPackageID, value);
        return this;
    }
    
    public FI_BankStatementUpload_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(FI_BankStatementUpload.CompanyCodeID, value);
        return this;
    }
    
    /**
     * A primary-key load is refused with a checked Exception once whereExpression is set, so a key
     * lookup is never mixed with field conditions. A missing bill is passed to
     * throwBillEntityNotNullError along with the key.
     */
    public FI_BankStatementUpload load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_BankStatementUpload result = EntityContext.findBillEntity(context, FI_BankStatementUpload.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_BankStatementUpload.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_BankStatementUpload load() throws Throwable {
        // Searches with this loader's conditions and may return null.
        return EntityContext.findBillEntity(context, FI_BankStatementUpload.class, this);
    }
    
    @Override
    public FI_BankStatementUpload loadNotNull() throws Throwable {
        // Same search as load(); a null result is passed to throwBillEntityNotNullError, which
        // receives no key here because none is known.
        FI_BankStatementUpload result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_BankStatementUpload.class);
        }
        return result;
    }
    
}
