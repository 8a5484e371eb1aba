/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ChangeDates4BillingPlan(PS_ChangeDates4BillingPlan)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ChangeDates4BillingPlan_Loader extends AbstractBillLoader<PS_ChangeDates4BillingPlan_Loader> {
 
    /**
     * Binds the loader to the context and the PS_ChangeDates4BillingPlan form key.
     */
    protected PS_ChangeDates4BillingPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ChangeDates4BillingPlan.PS_ChangeDates4BillingPlan);
    }
    
    /**
     * Adds a condition on the field through addFieldValue and returns this, so conditions can be
     * chained before load().
     */
    public PS_ChangeDates4BillingPlan_Loader BillingPlanTypeID(Long value) throws Throwable {
        addFieldValue(PS_ChangeDates4BillingPlan.BillingPlanTypeID, value);
        return this;
    }
    
    public PS_ChangeDates4BillingPlan_Loader WBSElementID(Long value) throws Throwable {
        addFieldValue(PS_ChangeDates4BillingPlan.WBSElementID, value);
        return this;
    }
    
    /**
     * Loads by primary key alone: if whereExpression already holds a condition, it throws instead.
     * A missing bill is passed to throwBillEntityNotNullError along with the key.
     */
    public PS_ChangeDates4BillingPlan load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ChangeDates4BillingPlan result = EntityContext.findBillEntity(context, PS_ChangeDates4BillingPlan.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_ChangeDates4BillingPlan.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up the bill using the conditions held on this loader and may return null.
     */
    @Override
    public PS_ChangeDates4BillingPlan load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_ChangeDates4BillingPlan.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result is handed to throwBillEntityNotNullError.
     */
    @Override
    public PS_ChangeDates4BillingPlan loadNotNull() throws Throwable {
        PS_ChangeDates4BillingPlan result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ChangeDates4BillingPlan.class);
        }
        return result;
    }
    
}
