/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRTollInvoice(FI_OCRTollInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRTollInvoice_Loader extends AbstractBillLoader<FI_OCRTollInvoice_Loader> {
 
    /**
     * Binds the loader to the context and to the toll-invoice form key used by the base class for
     * its queries.
     */
    protected FI_OCRTollInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRTollInvoice.FI_OCRTollInvoice);
    }
    
    /**
     * Records a condition on OID and returns this loader for chaining.
     */
    public FI_OCRTollInvoice_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRTollInvoice.OID, value);
        return this;
    }
    
    /**
     * Refuses to run once whereExpression holds a condition, so a key lookup is never combined
     * with other filters. A missing entity is passed to throwBillEntityNotNullError together with
     * the key.
     */
    public FI_OCRTollInvoice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_OCRTollInvoice result = EntityContext.findBillEntity(context, FI_OCRTollInvoice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRTollInvoice.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with this loader's collected conditions; the result is null when nothing matches.
     */
    @Override
    public FI_OCRTollInvoice load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_OCRTollInvoice.class, this);
    }
    
    /**
     * Runs the load() search and hands a null result to throwBillEntityNotNullError instead of
     * returning it.
     */
    @Override
    public FI_OCRTollInvoice loadNotNull() throws Throwable {
        FI_OCRTollInvoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRTollInvoice.class);
        }
        return result;
    }
    
}
