/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_BudgetStructure(FM_BudgetStructure)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetStructure_Loader extends AbstractBillLoader<FM_BudgetStructure_Loader> {
 
    /**
     * Hands the context and the form key to AbstractBillLoader; the load methods below read that
     * context back through the inherited field.
     */
    protected FM_BudgetStructure_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_BudgetStructure.FM_BudgetStructure);
    }
    
    /**
     * Fetches by primary key alone: if a whereExpression is already set on this loader, the call
     * stops with an Exception saying no other conditions may be set before a primary-key fetch. A
     * missing bill goes to throwBillEntityNotNullError together with the key.
     */
    public FM_BudgetStructure load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_BudgetStructure result = EntityContext.findBillEntity(context, FM_BudgetStructure.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_BudgetStructure.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself as the query, so whatever conditions were set on it apply; the
     * result may be null, and loadNotNull below turns that case into an error.
     */
    @Override
    public FM_BudgetStructure load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_BudgetStructure.class, this);
    }
    
    @Override
    public FM_BudgetStructure loadNotNull() throws Throwable {
        FM_BudgetStructure result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_BudgetStructure.class);
        }
        return result;
    }
    
}
