/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ECS_ExpenseRequisition(ECS_ExpenseRequisition)加载器<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseRequisition_Loader extends AbstractBillLoader<ECS_ExpenseRequisition_Loader> {
 
    /**
     * Binds the loader to the ECS_ExpenseRequisition form key, which the base class receives along
     * with the context. The constructor is protected, so instances come only from this package or
     * from subclasses.
     */
    protected ECS_ExpenseRequisition_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECS_ExpenseRequisition.ECS_ExpenseRequisition);
    }
    
    /**
     * Adds a DocumentNumber condition through addFieldValue and returns this, so conditions can be
     * chained before load() or loadNotNull().
     */
    public ECS_ExpenseRequisition_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(ECS_ExpenseRequisition.DocumentNumber, value);
        return this;
    }
    
    /**
     * Looks the bill up by primary key alone. It throws an Exception when whereExpression is
     * already non-null, so a key lookup is never mixed with earlier conditions. When
     * findBillEntity yields null, throwBillEntityNotNullError is called with the class and the
     * key.
     */
    public ECS_ExpenseRequisition load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ECS_ExpenseRequisition result = EntityContext.findBillEntity(context, ECS_ExpenseRequisition.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ECS_ExpenseRequisition.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the query built from this loader's own conditions by passing the loader itself to
     * findBillEntity. A null result is returned as is.
     */
    @Override
    public ECS_ExpenseRequisition load() throws Throwable {
        return EntityContext.findBillEntity(context, ECS_ExpenseRequisition.class, this);
    }
    
    /**
     * Runs the same query as load(), but a null result goes to throwBillEntityNotNullError instead
     * of back to the caller.
     */
    @Override
    public ECS_ExpenseRequisition loadNotNull() throws Throwable {
        ECS_ExpenseRequisition result = load();
        if (result == null) {
            throwBillEntityNotNullError(ECS_ExpenseRequisition.class);
        }
        return result;
    }
    
}
