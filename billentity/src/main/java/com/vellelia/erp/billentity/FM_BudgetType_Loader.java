/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_BudgetType(FM_BudgetType)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetType_Loader extends AbstractBillLoader<FM_BudgetType_Loader> {
 
    /**
     * Gives AbstractBillLoader the context and the FM_BudgetType form key used by every fetch
     * below.
     */
    protected FM_BudgetType_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_BudgetType.FM_BudgetType);
    }
    
    /**
     * Primary-key fetch that refuses a loader whose whereExpression is already set, and hands a
     * key with no matching bill to throwBillEntityNotNullError.
     */
    public FM_BudgetType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_BudgetType result = EntityContext.findBillEntity(context, FM_BudgetType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_BudgetType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Condition-based fetch using this loader as the query; a null result is passed straight to
     * the caller.
     */
    @Override
    public FM_BudgetType load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_BudgetType.class, this);
    }
    
    /**
     * Same as load() but sends a null result to throwBillEntityNotNullError.
     */
    @Override
    public FM_BudgetType loadNotNull() throws Throwable {
        FM_BudgetType result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_BudgetType.class);
        }
        return result;
    }
    
}
