/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ProductionScheduler(PP_ProductionScheduler)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionScheduler_Loader extends AbstractBillLoader<PP_ProductionScheduler_Loader> {
 
    /**
     * Binds the loader to the context and the PP_ProductionScheduler bill key.
     */
    protected PP_ProductionScheduler_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ProductionScheduler.PP_ProductionScheduler);
    }
    
    /**
     * Adds an equality condition on UseCode and returns this loader for chaining. Any such
     * condition makes load(Long) refuse to run.
     */
    public PP_ProductionScheduler_Loader UseCode(String value) throws Throwable {
        addFieldValue(PP_ProductionScheduler.UseCode, value);
        return this;
    }
    
    /**
     * Key lookup that throws Exception when whereExpression is already set, because a key lookup
     * ignores conditions. A miss is passed to throwBillEntityNotNullError with the class and the
     * key.
     */
    public PP_ProductionScheduler load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ProductionScheduler result = EntityContext.findBillEntity(context, PP_ProductionScheduler.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductionScheduler.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Queries with the conditions collected on this loader; the result can be null.
     */
    @Override
    public PP_ProductionScheduler load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_ProductionScheduler.class, this);
    }
    
    /**
     * Calls load() and reports a null result through throwBillEntityNotNullError, without a key.
     */
    @Override
    public PP_ProductionScheduler loadNotNull() throws Throwable {
        PP_ProductionScheduler result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductionScheduler.class);
        }
        return result;
    }
    
}
