/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRElectInvoice(FI_OCRElectInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRElectInvoice_Loader extends AbstractBillLoader<FI_OCRElectInvoice_Loader> {
 
    /**
     * Ties this loader to the FI_OCRElectInvoice form key, which the inherited lookups use.
     */
    protected FI_OCRElectInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRElectInvoice.FI_OCRElectInvoice);
    }
    
    /**
     * Adds an OID condition and returns the same loader so further calls can chain onto it.
     */
    public FI_OCRElectInvoice_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRElectInvoice.OID, value);
        return this;
    }
    
    public FI_OCRElectInvoice load(Long primaryValue) throws Throwable {
        // A key lookup cannot honour chained conditions, so a loader that already holds a where
        // expression is refused.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Null means no bill has this key, and the next step turns that into an error.
        FI_OCRElectInvoice result = EntityContext.findBillEntity(context, FI_OCRElectInvoice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRElectInvoice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_OCRElectInvoice load() throws Throwable {
        // The loader itself, with its chained conditions, is the search criteria, and the result
        // may be null.
        return EntityContext.findBillEntity(context, FI_OCRElectInvoice.class, this);
    }
    
    @Override
    public FI_OCRElectInvoice loadNotNull() throws Throwable {
        FI_OCRElectInvoice result = load();
        // Where load() would return null, this hands the empty result to
        // throwBillEntityNotNullError instead.
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRElectInvoice.class);
        }
        return result;
    }
    
}
