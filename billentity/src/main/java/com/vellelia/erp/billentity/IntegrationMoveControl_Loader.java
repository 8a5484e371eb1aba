/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * IntegrationMoveControl(IntegrationMoveControl)加载器<br>
 * 
 * @author 示例团队
 */
public class IntegrationMoveControl_Loader extends AbstractBillLoader<IntegrationMoveControl_Loader> {
 
    /**
     * Passes the IntegrationMoveControl key constant to the base loader along with the context.
     * The constructor is protected, so only code in this package or a subclass can create the
     * loader.
     */
    protected IntegrationMoveControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, IntegrationMoveControl.IntegrationMoveControl);
    }
    
    /**
     * Hands the value to addFieldValue under the ID key and returns this same loader, so several
     * conditions can be chained before load() or loadNotNull().
     */
    public IntegrationMoveControl_Loader ID(Long value) throws Throwable {
        addFieldValue(IntegrationMoveControl.ID, value);
        return this;
    }
    
    /**
     * Looks the bill up by primary key alone. It throws if whereExpression is already set, so a
     * key lookup can't be combined with conditions added earlier.
     */
    public IntegrationMoveControl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        IntegrationMoveControl result = EntityContext.findBillEntity(context, IntegrationMoveControl.class, primaryValue);
        // A lookup that found nothing goes to throwBillEntityNotNullError together with the key
        // that was asked for.
        if (result == null) {
            throwBillEntityNotNullError(IntegrationMoveControl.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader itself as the query, so the conditions chained on earlier take part. A null
     * result is returned as is.
     */
    @Override
    public IntegrationMoveControl load() throws Throwable {
        return EntityContext.findBillEntity(context, IntegrationMoveControl.class, this);
    }
    
    /**
     * Runs load() and passes a null result to throwBillEntityNotNullError; a bill that was found
     * is returned unchanged.
     */
    @Override
    public IntegrationMoveControl loadNotNull() throws Throwable {
        IntegrationMoveControl result = load();
        if (result == null) {
            throwBillEntityNotNullError(IntegrationMoveControl.class);
        }
        return result;
    }
    
}
