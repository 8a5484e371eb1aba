/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Procedure(Procedure)加载器<br>
 * 
 * @author 示例团队
 */
public class Procedure_Loader extends AbstractBillLoader<Procedure_Loader> {
 
    /**
     * Binds the loader to the Procedure form key.
     */
    protected Procedure_Loader(RichDocumentContext context) throws Throwable {
        super(context, Procedure.Procedure);
    }
    
    /**
     * Adds an ID condition through addFieldValue and returns this for chaining, e.g.
     * loader(ctx).ID(5L).load().
     */
    public Procedure_Loader ID(Long value) throws Throwable {
        addFieldValue(Procedure.ID, value);
        return this;
    }
    
    public Procedure load(Long primaryValue) throws Throwable {
        // Key-based loading does not run once a where-condition exists on this loader. It fails
        // with an exception rather than ignoring that condition.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        Procedure result = EntityContext.findBillEntity(context, Procedure.class, primaryValue);
        // A key that finds no record is routed to throwBillEntityNotNullError together with the
        // key.
        if (result == null) {
            throwBillEntityNotNullError(Procedure.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public Procedure load() throws Throwable {
        // Passes the loader itself, so conditions such as the one from ID(...) drive the lookup;
        // null is returned as is.
        return EntityContext.findBillEntity(context, Procedure.class, this);
    }
    
    @Override
    public Procedure loadNotNull() throws Throwable {
        // Wraps load() so that an empty result goes to throwBillEntityNotNullError instead of
        // reaching the caller.
        Procedure result = load();
        if (result == null) {
            throwBillEntityNotNullError(Procedure.class);
        }
        return result;
    }
    
}
