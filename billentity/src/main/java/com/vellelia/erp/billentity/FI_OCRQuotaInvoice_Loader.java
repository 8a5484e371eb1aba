/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRQuotaInvoice(FI_OCRQuotaInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRQuotaInvoice_Loader extends AbstractBillLoader<FI_OCRQuotaInvoice_Loader> {
 
    /**
     * Binds the loader to the FI_OCRQuotaInvoice form key, which the inherited lookups use.
     */
    protected FI_OCRQuotaInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRQuotaInvoice.FI_OCRQuotaInvoice);
    }
    
    /**
     * Adds an OID condition and returns the same loader so further calls chain onto it.
     */
    public FI_OCRQuotaInvoice_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRQuotaInvoice.OID, value);
        return this;
    }
    
    public FI_OCRQuotaInvoice load(Long primaryValue) throws Throwable {
        // A key lookup cannot use chained conditions, so a loader that already holds a where
        // expression is refused.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Null means no bill has this key, and it is turned into an error below.
        FI_OCRQuotaInvoice result = EntityContext.findBillEntity(context, FI_OCRQuotaInvoice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRQuotaInvoice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_OCRQuotaInvoice load() throws Throwable {
        // The loader itself, with its chained conditions, is the search criteria, and the result
        // may be null.
        return EntityContext.findBillEntity(context, FI_OCRQuotaInvoice.class, this);
    }
    
    @Override
    public FI_OCRQuotaInvoice loadNotNull() throws Throwable {
        FI_OCRQuotaInvoice result = load();
        // Where load() would return null, this hands the empty result to
        // throwBillEntityNotNullError instead.
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRQuotaInvoice.class);
        }
        return result;
    }
    
}
