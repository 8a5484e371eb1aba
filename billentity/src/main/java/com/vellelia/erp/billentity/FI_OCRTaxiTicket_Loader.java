/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRTaxiTicket(FI_OCRTaxiTicket)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRTaxiTicket_Loader extends AbstractBillLoader<FI_OCRTaxiTicket_Loader> {
 
    /**
     * Binds the loader to the context and the taxi-ticket form key that the base class queries
     * against.
     */
    protected FI_OCRTaxiTicket_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRTaxiTicket.FI_OCRTaxiTicket);
    }
    
    /**
     * Adds a condition on OID and returns this loader so calls can be chained.
     */
    public FI_OCRTaxiTicket_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRTaxiTicket.OID, value);
        return this;
    }
    
    /**
     * Fails once whereExpression holds any condition, keeping key lookups free of other filters.
     * When no entity has the key, throwBillEntityNotNullError is called with it.
     */
    public FI_OCRTaxiTicket load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_OCRTaxiTicket result = EntityContext.findBillEntity(context, FI_OCRTaxiTicket.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRTaxiTicket.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions collected on this loader; null means no match.
     */
    @Override
    public FI_OCRTaxiTicket load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_OCRTaxiTicket.class, this);
    }
    
    /**
     * Same search as load(), except a null result goes to throwBillEntityNotNullError rather than
     * back to the caller.
     */
    @Override
    public FI_OCRTaxiTicket loadNotNull() throws Throwable {
        FI_OCRTaxiTicket result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRTaxiTicket.class);
        }
        return result;
    }
    
}
