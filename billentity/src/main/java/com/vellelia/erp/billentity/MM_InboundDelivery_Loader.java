/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_InboundDelivery(MM_InboundDelivery)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_InboundDelivery_Loader extends AbstractBillLoader<MM_InboundDelivery_Loader> {
 
    /**
     * Binds the loader to the MM_InboundDelivery form key.
     */
    protected MM_InboundDelivery_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_InboundDelivery.MM_InboundDelivery);
    }
    
    /**
     * Records a DocumentNumber condition and returns this loader, so further conditions can be
     * chained before load().
     */
    public MM_InboundDelivery_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_InboundDelivery.DocumentNumber, value);
        return this;
    }
    
    public MM_InboundDelivery load(Long primaryValue) throws Throwable {
        // A where expression already set on this loader makes this throw, so a key lookup never
        // runs with extra conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_InboundDelivery result = EntityContext.findBillEntity(context, MM_InboundDelivery.class, primaryValue);
        if (result == null) {
            // A key that matches no bill is passed to throwBillEntityNotNullError instead of being
            // returned as null.
            throwBillEntityNotNullError(MM_InboundDelivery.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_InboundDelivery load() throws Throwable {
        // Loads by the conditions gathered on this loader; the result may be null, which
        // loadNotNull reports as an error.
        return EntityContext.findBillEntity(context, MM_InboundDelivery.class, this);
    }
    
    @Override
    public MM_InboundDelivery loadNotNull() throws Throwable {
        MM_InboundDelivery result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_InboundDelivery.class);
        }
        return result;
    }
    
}
