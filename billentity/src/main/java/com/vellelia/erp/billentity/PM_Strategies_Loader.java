/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_Strategies(PM_Strategies)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_Strategies_Loader extends AbstractBillLoader<PM_Strategies_Loader> {
 
    /**
     * Passes the form key to AbstractBillLoader so that the shared loader code knows which form it
     * queries.
     */
    protected PM_Strategies_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_Strategies.PM_Strategies);
    }
    
    /**
     * Throws if any condition is already set on this loader, because lookup by key cannot be
     * combined with other conditions. A null result goes to throwBillEntityNotNullError with the
     * key.
     */
    public PM_Strategies load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_Strategies result = EntityContext.findBillEntity(context, PM_Strategies.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_Strategies.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_Strategies load() throws Throwable {
        return EntityContext.findBillEntity(context, PM_Strategies.class, this);
    }
    
    @Override
    public PM_Strategies loadNotNull() throws Throwable {
        PM_Strategies result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_Strategies.class);
        }
        return result;
    }
    
}
