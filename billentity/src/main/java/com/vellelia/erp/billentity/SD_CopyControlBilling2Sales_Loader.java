/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_CopyControlBilling2Sales(SD_CopyControlBilling2Sales)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_CopyControlBilling2Sales_Loader extends AbstractBillLoader<SD_CopyControlBilling2Sales_Loader> {
 
    /**
     * Ties the loader to the SD_CopyControlBilling2Sales form key.
     */
    protected SD_CopyControlBilling2Sales_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_CopyControlBilling2Sales.SD_CopyControlBilling2Sales);
    }
    
    /**
     * Adds a condition on the source billing type and returns this, for example
     * loader(ctx).Src_SD_BillingDocumentTypeID(a).Tgt_SalesDocumentTypesID(b).load().
     */
    public SD_CopyControlBilling2Sales_Loader Src_SD_BillingDocumentTypeID(Long value) throws Throwable {
        addFieldValue(SD_CopyControlBilling2Sales.Src_SD_BillingDocumentTypeID, value);
        return this;
    }
    
    /**
     * Adds a condition on the target sales document type and returns this for chaining.
     */
    public SD_CopyControlBilling2Sales_Loader Tgt_SalesDocumentTypesID(Long value) throws Throwable {
        addFieldValue(SD_CopyControlBilling2Sales.Tgt_SalesDocumentTypesID, value);
        return this;
    }
    
    public SD_CopyControlBilling2Sales load(Long primaryValue) throws Throwable {
        // A key lookup is refused once a where condition exists, so it cannot follow the filter
        // methods.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks up the entity by primary key only.
        SD_CopyControlBilling2Sales result = EntityContext.findBillEntity(context, SD_CopyControlBilling2Sales.class, primaryValue);
        // A miss goes to throwBillEntityNotNullError with the class and the key, instead of a null
        // result.
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControlBilling2Sales.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_CopyControlBilling2Sales load() throws Throwable {
        // Searches with the loader's accumulated conditions; null means no match.
        return EntityContext.findBillEntity(context, SD_CopyControlBilling2Sales.class, this);
    }
    
    @Override
    public SD_CopyControlBilling2Sales loadNotNull() throws Throwable {
        // Same search as load(), with a null result turned into the not-null error without a key.
        SD_CopyControlBilling2Sales result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_CopyControlBilling2Sales.class);
        }
        return result;
    }
    
}
