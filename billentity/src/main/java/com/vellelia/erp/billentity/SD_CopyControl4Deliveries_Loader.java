/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_CopyControl4Deliveries(SD_CopyControl4Deliveries)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControl4Deliveries_Loader extends AbstractBillLoader<SD_CopyControl4Deliveries_Loader> {
 
    /**
     * Ties the loader to the SD_CopyControl4Deliveries form key.
     */
    protected SD_CopyControl4Deliveries_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_CopyControl4Deliveries.SD_CopyControl4Deliveries);
    }
    
    /**
     * Adds an equality condition on the source sales document type and returns this for chaining,
     * for example loader(ctx).Src_SalesDocumentTypesID(a).Tgt_DeliveryBillingTypeID(b).load().
     */
    public SD_CopyControl4Deliveries_Loader Src_SalesDocumentTypesID(Long value) throws Throwable {
        addFieldValue(SD_CopyControl4Deliveries.Src_SalesDocumentTypesID, value);
        return this;
    }
    
    /**
     * Adds a condition on the target type and returns this, so it combines with the source filter
     * in one query.
     */
    public SD_CopyControl4Deliveries_Loader Tgt_DeliveryBillingTypeID(Long value) throws Throwable {
        addFieldValue(SD_CopyControl4Deliveries.Tgt_DeliveryBillingTypeID, value);
        return this;
    }
    
    public SD_CopyControl4Deliveries load(Long primaryValue) throws Throwable {
        // Once either filter method has added a condition, a key lookup is refused, because key
        // and field conditions are not mixed.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks up the entity by primary key only.
        SD_CopyControl4Deliveries result = EntityContext.findBillEntity(context, SD_CopyControl4Deliveries.class, primaryValue);
        // A miss is passed to throwBillEntityNotNullError together with the key, so no null is
        // returned.
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControl4Deliveries.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_CopyControl4Deliveries load() throws Throwable {
        // Searches with the conditions gathered on this loader; null means nothing matched.
        return EntityContext.findBillEntity(context, SD_CopyControl4Deliveries.class, this);
    }
    
    @Override
    public SD_CopyControl4Deliveries loadNotNull() throws Throwable {
        // Reuses load() and turns a null result into the not-null error, which carries no key
        // because the search had none.
        SD_CopyControl4Deliveries result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControl4Deliveries.class);
        }
        return result;
    }
    
}
