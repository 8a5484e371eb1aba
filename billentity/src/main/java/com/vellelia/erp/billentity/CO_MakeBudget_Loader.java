/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MakeBudget(CO_MakeBudget)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MakeBudget_Loader extends AbstractBillLoader<CO_MakeBudget_Loader> {
 
    /**
     * Ties the loader to the CO_MakeBudget form key, so every condition it collects applies to
     * that form.
     */
    protected CO_MakeBudget_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MakeBudget.CO_MakeBudget);
    }
    
    public CO_MakeBudget_Loader CostOrderID(Long value) throws Throwable {
        // Adds CostOrderID with the given value to this loader's conditions and returns this, so
        // conditions can be chained before load() or loadNotNull().
        addFieldValue(CO_MakeBudget.CostOrderID, value);
        return this;
    }
    
    /**
     * Looks up by primary key only. It throws if whereExpression is already set, and hands a
     * missing result to throwBillEntityNotNullError with the key.
     */
    public CO_MakeBudget load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MakeBudget result = EntityContext.findBillEntity(context, CO_MakeBudget.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MakeBudget.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_MakeBudget load() throws Throwable {
        // The lookup uses this loader's collected conditions and may return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, CO_MakeBudget.class, this);
    }
    
    @Override
    public CO_MakeBudget loadNotNull() throws Throwable {
        // A null result from load() goes to throwBillEntityNotNullError instead of reaching the
        // caller silently.
        CO_MakeBudget result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MakeBudget.class);
        }
        return result;
    }
    
}
