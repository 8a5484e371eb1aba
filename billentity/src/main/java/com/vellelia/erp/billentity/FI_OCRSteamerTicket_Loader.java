/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRSteamerTicket(FI_OCRSteamerTicket)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRSteamerTicket_Loader extends AbstractBillLoader<FI_OCRSteamerTicket_Loader> {
 
    /**
     * Binds the loader to the context and to the steamer-ticket form key, which the base class
     * uses for its queries.
     */
    protected FI_OCRSteamerTicket_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRSteamerTicket.FI_OCRSteamerTicket);
    }
    
    /**
     * Records a condition on OID and returns this loader so further conditions or a load call can
     * be chained.
     */
    public FI_OCRSteamerTicket_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRSteamerTicket.OID, value);
        return this;
    }
    
    /**
     * A key lookup refuses to run once any condition is held in whereExpression, so it is never
     * mixed with other filters. If no entity has that key, throwBillEntityNotNullError is called
     * with the key.
     */
    public FI_OCRSteamerTicket load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_OCRSteamerTicket result = EntityContext.findBillEntity(context, FI_OCRSteamerTicket.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRSteamerTicket.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions gathered on this loader; the result may be null when nothing
     * matches.
     */
    @Override
    public FI_OCRSteamerTicket load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_OCRSteamerTicket.class, this);
    }
    
    /**
     * Runs the same search as load(), but a null result is passed to throwBillEntityNotNullError
     * instead of being returned to the caller.
     */
    @Override
    public FI_OCRSteamerTicket loadNotNull() throws Throwable {
        FI_OCRSteamerTicket result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRSteamerTicket.class);
        }
        return result;
    }
    
}
