/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_RebateAgreement(SD_RebateAgreement)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_RebateAgreement_Loader extends AbstractBillLoader<SD_RebateAgreement_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the SD_RebateAgreement form key. The
     * constructor is protected, so instances are made inside this package or by a subclass.
     */
    protected SD_RebateAgreement_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_RebateAgreement.SD_RebateAgreement);
    }
    
    /**
     * Records BillID as a condition through addFieldValue and returns the same loader, so more
     * conditions can be chained before load().
     */
    public SD_RebateAgreement_Loader BillID(Long value) throws Throwable {
        addFieldValue(SD_RebateAgreement.BillID, value);
        return this;
    }
    
    public SD_RebateAgreement load(Long primaryValue) throws Throwable {
        // A lookup by key cannot be combined with other conditions. If any whereExpression is
        // already set, this throws before any lookup runs.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_RebateAgreement result = EntityContext.findBillEntity(context, SD_RebateAgreement.class, primaryValue);
        // A missing bill raises the not-null error with the key, instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(SD_RebateAgreement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_RebateAgreement load() throws Throwable {
        // Uses this loader's collected conditions as the query and may return null when nothing
        // matches. loadNotNull below turns that null into an error.
        return EntityContext.findBillEntity(context, SD_RebateAgreement.class, this);
    }
    
    @Override
    public SD_RebateAgreement loadNotNull() throws Throwable {
        SD_RebateAgreement result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_RebateAgreement.class);
        }
        return result;
    }
    
}
