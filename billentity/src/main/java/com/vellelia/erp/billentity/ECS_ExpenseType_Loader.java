/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ECS_ExpenseType(ECS_ExpenseType)加载器<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseType_Loader extends AbstractBillLoader<ECS_ExpenseType_Loader> {
 
    /**
     * Passes the ECS_ExpenseType form key and the context to the base loader.
     */
    protected ECS_ExpenseType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECS_ExpenseType.ECS_ExpenseType);
    }
    
    /**
     * Primary-key lookup that throws an Exception when whereExpression is non-null. A null find
     * result is passed to throwBillEntityNotNullError together with the key.
     */
    public ECS_ExpenseType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ECS_ExpenseType result = EntityContext.findBillEntity(context, ECS_ExpenseType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ECS_ExpenseType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the query driven by this loader's conditions. A missing bill comes back as null.
     */
    @Override
    public ECS_ExpenseType load() throws Throwable {
        return EntityContext.findBillEntity(context, ECS_ExpenseType.class, this);
    }
    
    /**
     * Wraps load() and sends a null result to throwBillEntityNotNullError instead of returning it.
     */
    @Override
    public ECS_ExpenseType loadNotNull() throws Throwable {
        ECS_ExpenseType result = load();
        if (result == null) {
            throwBillEntityNotNullError(ECS_ExpenseType.class);
        }
        return result;
    }
    
}
