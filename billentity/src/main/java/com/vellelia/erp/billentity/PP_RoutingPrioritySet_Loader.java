/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_RoutingPrioritySet(PP_RoutingPrioritySet)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_RoutingPrioritySet_Loader extends AbstractBillLoader<PP_RoutingPrioritySet_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the PP_RoutingPrioritySet form key.
     */
    protected PP_RoutingPrioritySet_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_RoutingPrioritySet.PP_RoutingPrioritySet);
    }
    
    /**
     * Looks up one bill by primary key. It refuses to run if whereExpression already holds a
     * condition, throwing an Exception whose message says no other conditions may be set before
     * fetching by primary key. When no bill is found, it passes the class and key to
     * throwBillEntityNotNullError.
     */
    public PP_RoutingPrioritySet load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_RoutingPrioritySet result = EntityContext.findBillEntity(context, PP_RoutingPrioritySet.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_RoutingPrioritySet.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_RoutingPrioritySet load() throws Throwable {
        // Passes the loader itself, so the lookup works from the conditions gathered on it; the
        // result may be null.
        return EntityContext.findBillEntity(context, PP_RoutingPrioritySet.class, this);
    }
    
    @Override
    public PP_RoutingPrioritySet loadNotNull() throws Throwable {
        // Same lookup as load(), but a missing bill goes to throwBillEntityNotNullError instead of
        // being returned as null.
        PP_RoutingPrioritySet result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_RoutingPrioritySet.class);
        }
        return result;
    }
    
}
