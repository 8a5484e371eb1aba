/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRTrainTicket(FI_OCRTrainTicket)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRTrainTicket_Loader extends AbstractBillLoader<FI_OCRTrainTicket_Loader> {
 
    /**
     * Binds the loader to the context and to the train-ticket form key that the base class queries
     * against.
     */
    protected FI_OCRTrainTicket_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRTrainTicket.FI_OCRTrainTicket);
    }
    
    /**
     * Adds a condition on OID and returns this loader so the next call can be chained.
     */
    public FI_OCRTrainTicket_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRTrainTicket.OID, value);
        return this;
    }
    
    /**
     * Fails once whereExpression holds any condition, so a key lookup stays free of other filters.
     * If no entity has the key, throwBillEntityNotNullError is called with it.
     */
    public FI_OCRTrainTicket load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_OCRTrainTicket result = EntityContext.findBillEntity(context, FI_OCRTrainTicket.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRTrainTicket.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions gathered on this loader; null means no match.
     */
    @Override
    public FI_OCRTrainTicket load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_OCRTrainTicket.class, this);
    }
    
    /**
     * Same search as load(), but a null result is passed to throwBillEntityNotNullError instead of
     * being returned.
     */
    @Override
    public FI_OCRTrainTicket loadNotNull() throws Throwable {
        FI_OCRTrainTicket result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRTrainTicket.class);
        }
        return result;
    }
    
}
