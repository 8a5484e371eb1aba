/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_SchedulingMarginKey(PP_SchedulingMarginKey)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingMarginKey_Loader extends AbstractBillLoader<PP_SchedulingMarginKey_Loader> {
 
    /**
     * Hands the form key PP_SchedulingMarginKey to the base loader, which binds every lookup made
     * through this loader to that form.
     */
    protected PP_SchedulingMarginKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_SchedulingMarginKey.PP_SchedulingMarginKey);
    }
    
    public PP_SchedulingMarginKey load(Long primaryValue) throws Throwable {
        // A key lookup refuses to run once whereExpression is non-null, so it cannot be mixed with
        // other conditions; the message says no other condition may be set before fetching by
        // primary key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_SchedulingMarginKey result = EntityContext.findBillEntity(context, PP_SchedulingMarginKey.class, primaryValue);
        // An empty result is passed to throwBillEntityNotNullError together with the requested
        // key.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingMarginKey.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_SchedulingMarginKey load() throws Throwable {
        // Passes the loader itself as the search criteria and may return null; loadNotNull is the
        // variant that reports an empty result.
        return EntityContext.findBillEntity(context, PP_SchedulingMarginKey.class, this);
    }
    
    @Override
    public PP_SchedulingMarginKey loadNotNull() throws Throwable {
        PP_SchedulingMarginKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingMarginKey.class);
        }
        return result;
    }
    
}
