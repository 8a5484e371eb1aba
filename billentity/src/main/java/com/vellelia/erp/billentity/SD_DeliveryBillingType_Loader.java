/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_DeliveryBillingType(SD_DeliveryBillingType)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_DeliveryBillingType_Loader extends AbstractBillLoader<SD_DeliveryBillingType_Loader> {
 
    /**
     * Binds the loader to the SD_DeliveryBillingType form key, which is used by every load call.
     */
    protected SD_DeliveryBillingType_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_DeliveryBillingType.SD_DeliveryBillingType);
    }
    
    public SD_DeliveryBillingType load(Long primaryValue) throws Throwable {
        // Loading by primary key refuses to run once a where expression exists, so key lookups and
        // field conditions are never combined.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_DeliveryBillingType result = EntityContext.findBillEntity(context, SD_DeliveryBillingType.class, primaryValue);
        if (result == null) {
            // A missing entity is reported through the not-found error with the requested key,
            // instead of returning null.
            throwBillEntityNotNullError(SD_DeliveryBillingType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_DeliveryBillingType load() throws Throwable {
        // Looks up the entity using the conditions collected in this loader; the result can be
        // null.
        return EntityContext.findBillEntity(context, SD_DeliveryBillingType.class, this);
    }
    
    @Override
    public SD_DeliveryBillingType loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is turned into the not-found error.
        SD_DeliveryBillingType result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_DeliveryBillingType.class);
        }
        return result;
    }
    
}
