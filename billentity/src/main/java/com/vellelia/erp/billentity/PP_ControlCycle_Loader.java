/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ControlCycle(PP_ControlCycle)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ControlCycle_Loader extends AbstractBillLoader<PP_ControlCycle_Loader> {
 
    /**
     * Hands the context and the PP_ControlCycle form key to the base loader, which keeps them for
     * the lookups below.
     */
    protected PP_ControlCycle_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ControlCycle.PP_ControlCycle);
    }
    
    /**
     * Loads by primary key only. If a where expression was already set on this loader, it throws
     * an Exception. A missing bill raises the not-null error instead of returning null.
     */
    public PP_ControlCycle load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ControlCycle result = EntityContext.findBillEntity(context, PP_ControlCycle.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ControlCycle.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ControlCycle load() throws Throwable {
        // Passes the loader itself, with any conditions set on it, as the query. The result may be
        // null.
        return EntityContext.findBillEntity(context, PP_ControlCycle.class, this);
    }
    
    @Override
    public PP_ControlCycle loadNotNull() throws Throwable {
        // Same query as load(), but a null result becomes the not-null error.
        PP_ControlCycle result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ControlCycle.class);
        }
        return result;
    }
    
}
