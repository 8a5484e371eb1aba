/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ExternalServicesDefaultValue(MM_ExternalServicesDefaultValue)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ExternalServicesDefaultValue_Loader extends AbstractBillLoader<MM_ExternalServicesDefaultValue_Loader> {
 
    /**
     * Binds the loader to the MM_ExternalServicesDefaultValue form key; reached through
     * MM_ExternalServicesDefaultValue.loader.
     */
    protected MM_ExternalServicesDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ExternalServicesDefaultValue.MM_ExternalServicesDefaultValue);
    }
    
    /**
     * Adds a ClientID value through addFieldValue for the condition-based load() and
     * loadNotNull(), and returns this so calls chain.
     */
    public MM_ExternalServicesDefaultValue_Loader ClientID(Long value) throws Throwable {
        addFieldValue(MM_ExternalServicesDefaultValue.ClientID, value);
        return this;
    }
    
    /**
     * Adds a PurchasingOrganizationID value the same way, for example
     * loader(ctx).ClientID(c).PurchasingOrganizationID(p).load().
     */
    public MM_ExternalServicesDefaultValue_Loader PurchasingOrganizationID(Long value) throws Throwable {
        addFieldValue(MM_ExternalServicesDefaultValue.PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * Primary-key load. It throws at once when whereExpression already holds a condition, and it
     * reports a missing record through throwBillEntityNotNullError instead of returning null.
     */
    public MM_ExternalServicesDefaultValue load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ExternalServicesDefaultValue result = EntityContext.findBillEntity(context, MM_ExternalServicesDefaultValue.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_ExternalServicesDefaultValue.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes this loader, with the values added to it, to findBillEntity; the result is null when
     * nothing matches.
     */
    @Override
    public MM_ExternalServicesDefaultValue load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_ExternalServicesDefaultValue.class, this);
    }
    
    /**
     * Wraps load() and turns a null result into an error, so callers get either an entity or an
     * exception.
     */
    @Override
    public MM_ExternalServicesDefaultValue loadNotNull() throws Throwable {
        MM_ExternalServicesDefaultValue result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ExternalServicesDefaultValue.class);
        }
        return result;
    }
    
}
