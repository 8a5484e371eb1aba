/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_WithAutomaticEE(AM_WithAutomaticEE)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_WithAutomaticEE_Loader extends AbstractBillLoader<AM_WithAutomaticEE_Loader> {
 
    /**
     * Passes the context and the AM_WithAutomaticEE form key to the superclass, which keeps them
     * for the lookups below.
     */
    protected AM_WithAutomaticEE_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_WithAutomaticEE.AM_WithAutomaticEE);
    }
    
    /**
     * Loads a bill by primary key alone, so it refuses to run once a where condition has been set.
     * A missing bill is passed, with its key, to throwBillEntityNotNullError.
     */
    public AM_WithAutomaticEE load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_WithAutomaticEE result = EntityContext.findBillEntity(context, AM_WithAutomaticEE.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_WithAutomaticEE.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_WithAutomaticEE load() throws Throwable {
        // Looks up a bill using the conditions gathered on this loader, and returns the result
        // directly, which may be null when nothing matches.
        return EntityContext.findBillEntity(context, AM_WithAutomaticEE.class, this);
    }
    
    @Override
    public AM_WithAutomaticEE loadNotNull() throws Throwable {
        // Does the same lookup as load(), but a null result is reported through
        // throwBillEntityNotNullError.
        AM_WithAutomaticEE result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_WithAutomaticEE.class);
        }
        return result;
    }
    
}
