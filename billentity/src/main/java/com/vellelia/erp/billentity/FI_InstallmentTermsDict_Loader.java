/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_InstallmentTermsDict(FI_InstallmentTermsDict)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_InstallmentTermsDict_Loader extends AbstractBillLoader<FI_InstallmentTermsDict_Loader> {
 
    /**
     * Ties the loader to the context and to the FI_InstallmentTermsDict form key.
     */
    protected FI_InstallmentTermsDict_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_InstallmentTermsDict.FI_InstallmentTermsDict);
    }
    
    /**
     * Records a PaymentTermsID condition through addFieldValue and returns the same loader, so
     * filters can be chained before load() or loadNotNull().
     */
    public FI_InstallmentTermsDict_Loader PaymentTermsID(Long value) throws Throwable {
        addFieldValue(FI_InstallmentTermsDict.PaymentTermsID, value);
        return this;
    }
    
    /**
     * Loading by primary key is only allowed while whereExpression is null; otherwise a checked
     * Exception is thrown. A key that finds no bill goes to throwBillEntityNotNullError with that
     * key.
     */
    public FI_InstallmentTermsDict load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_InstallmentTermsDict result = EntityContext.findBillEntity(context, FI_InstallmentTermsDict.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_InstallmentTermsDict.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_InstallmentTermsDict load() throws Throwable {
        // Looks up the bill that matches this loader's conditions; the result is null when nothing
        // matches.
        return EntityContext.findBillEntity(context, FI_InstallmentTermsDict.class, this);
    }
    
    @Override
    public FI_InstallmentTermsDict loadNotNull() throws Throwable {
        // Wraps load() so that a missing bill goes to throwBillEntityNotNullError instead of being
        // returned as null.
        FI_InstallmentTermsDict result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_InstallmentTermsDict.class);
        }
        return result;
    }
    
}
