/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_BillingDocumentType(SD_BillingDocumentType)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_BillingDocumentType_Loader extends AbstractBillLoader<SD_BillingDocumentType_Loader> {
 
    /**
     * Ties the loader to the SD_BillingDocumentType form key through the superclass constructor.
     * Callers reach it through SD_BillingDocumentType.loader or load.
     */
    protected SD_BillingDocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_BillingDocumentType.SD_BillingDocumentType);
    }
    
    /**
     * Refuses with a checked Exception when whereExpression is already set, so a key lookup never
     * runs on a loader that carries conditions.
     */
    public SD_BillingDocumentType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A key that finds nothing goes to throwBillEntityNotNullError together with that key.
        SD_BillingDocumentType result = EntityContext.findBillEntity(context, SD_BillingDocumentType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_BillingDocumentType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_BillingDocumentType load() throws Throwable {
        // Passes the loader itself, so the search uses the conditions set on it. The result may be
        // null.
        return EntityContext.findBillEntity(context, SD_BillingDocumentType.class, this);
    }
    
    @Override
    public SD_BillingDocumentType loadNotNull() throws Throwable {
        // Same search as load(), with a null result handed to throwBillEntityNotNullError.
        SD_BillingDocumentType result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_BillingDocumentType.class);
        }
        return result;
    }
    
}
