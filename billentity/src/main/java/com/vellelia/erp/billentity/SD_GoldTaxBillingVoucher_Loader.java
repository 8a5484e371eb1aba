/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_GoldTaxBillingVoucher(SD_GoldTaxBillingVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_GoldTaxBillingVoucher_Loader extends AbstractBillLoader<SD_GoldTaxBillingVoucher_Loader> {
 
    /**
     * Binds the loader to the SD_GoldTaxBillingVoucher form key, which every lookup uses.
     */
    protected SD_GoldTaxBillingVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_GoldTaxBillingVoucher.SD_GoldTaxBillingVoucher);
    }
    
    /**
     * Adds an equality condition on DocumentNumber for load() and loadNotNull(), and returns this
     * loader for chaining.
     */
    public SD_GoldTaxBillingVoucher_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(SD_GoldTaxBillingVoucher.DocumentNumber, value);
        return this;
    }
    
    public SD_GoldTaxBillingVoucher load(Long primaryValue) throws Throwable {
        // Loading by primary key refuses to run once a where expression exists, so key lookups and
        // field conditions are never mixed.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_GoldTaxBillingVoucher result = EntityContext.findBillEntity(context, SD_GoldTaxBillingVoucher.class, primaryValue);
        if (result == null) {
            // A missing entity is reported through the not-found error with the requested key,
            // instead of returning null.
            throwBillEntityNotNullError(SD_GoldTaxBillingVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_GoldTaxBillingVoucher load() throws Throwable {
        // Looks up the entity using the conditions collected in this loader; the result can be
        // null.
        return EntityContext.findBillEntity(context, SD_GoldTaxBillingVoucher.class, this);
    }
    
    @Override
    public SD_GoldTaxBillingVoucher loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is turned into the not-found error.
        SD_GoldTaxBillingVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_GoldTaxBillingVoucher.class);
        }
        return result;
    }
    
}
