/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_CopyControlDelivery2Billing(SD_CopyControlDelivery2Billing)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlDelivery2Billing_Loader extends AbstractBillLoader<SD_CopyControlDelivery2Billing_Loader> {
 
    /**
     * Ties the loader to the SD_CopyControlDelivery2Billing form key.
     */
    protected SD_CopyControlDelivery2Billing_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_CopyControlDelivery2Billing.SD_CopyControlDelivery2Billing);
    }
    
    /**
     * Adds a condition on the source delivery billing type and returns this, so it can be chained
     * with Tgt_SD_BillingDocumentTypeID before load().
     */
    public SD_CopyControlDelivery2Billing_Loader Src_DeliveryBillingTypeID(Long value) throws Throwable {
        addFieldValue(SD_CopyControlDelivery2Billing.Src_DeliveryBillingTypeID, value);
        return this;
    }
    
    /**
     * Adds a condition on the target billing type and returns this for chaining.
     */
    public SD_CopyControlDelivery2Billing_Loader Tgt_SD_BillingDocumentTypeID(Long value) throws Throwable {
        addFieldValue(SD_CopyControlDelivery2Billing.Tgt_SD_BillingDocumentTypeID, value);
        return this;
    }
    
    public SD_CopyControlDelivery2Billing load(Long primaryValue) throws Throwable {
        // After either filter method has added a condition, a primary-key lookup is refused with
        // an Exception, so key and field conditions are never mixed.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks up the entity by primary key in this loader's context.
        SD_CopyControlDelivery2Billing result = EntityContext.findBillEntity(context, SD_CopyControlDelivery2Billing.class, primaryValue);
        // A miss is reported through throwBillEntityNotNullError with the key, so callers never
        // receive null.
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControlDelivery2Billing.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_CopyControlDelivery2Billing load() throws Throwable {
        // Passes the loader itself, so the accumulated source and target conditions drive the
        // search; the result may be null.
        return EntityContext.findBillEntity(context, SD_CopyControlDelivery2Billing.class, this);
    }
    
    @Override
    public SD_CopyControlDelivery2Billing loadNotNull() throws Throwable {
        // Reuses load() and reports a null result, without a key, through the not-null error.
        SD_CopyControlDelivery2Billing result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControlDelivery2Billing.class);
        }
        return result;
    }
    
}
