/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_RebateAgreementTypes(SD_RebateAgreementTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_RebateAgreementTypes_Loader extends AbstractBillLoader<SD_RebateAgreementTypes_Loader> {
 
    /**
     * Binds the loader to the context and to the SD_RebateAgreementTypes form key.
     */
    protected SD_RebateAgreementTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_RebateAgreementTypes.SD_RebateAgreementTypes);
    }
    
    /**
     * Adds an equality condition on the primary key field and returns this loader for chaining.
     */
    public SD_RebateAgreementTypes_Loader ID(Long value) throws Throwable {
        addFieldValue(SD_RebateAgreementTypes.ID, value);
        return this;
    }
    
    /**
     * Loading by primary key requires that no conditions have been set. A loader on which ID or
     * another condition was called throws here before any lookup.
     */
    public SD_RebateAgreementTypes load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_RebateAgreementTypes result = EntityContext.findBillEntity(context, SD_RebateAgreementTypes.class, primaryValue);
        // A missing entity is not returned as null but reported through
        // throwBillEntityNotNullError with the class and key.
        if (result == null) {
            throwBillEntityNotNullError(SD_RebateAgreementTypes.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_RebateAgreementTypes load() throws Throwable {
        // Finds the entity matching the conditions set on this loader and may return null.
        return EntityContext.findBillEntity(context, SD_RebateAgreementTypes.class, this);
    }
    
    @Override
    public SD_RebateAgreementTypes loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is reported through throwBillEntityNotNullError
        // instead of being returned.
        SD_RebateAgreementTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_RebateAgreementTypes.class);
        }
        return result;
    }
    
}
