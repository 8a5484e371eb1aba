/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_CheckingRule(MM_CheckingRule)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_CheckingRule_Loader extends AbstractBillLoader<MM_CheckingRule_Loader> {
 
    protected MM_CheckingRule_Loader(RichDocumentContext context) throws Throwable {
        // Ties this loader to the MM_CheckingRule form key.
        super(context, MM_CheckingRule.MM_CheckingRule);
    }
    
    /**
     * Primary-key lookup; refused with a checked Exception once a where condition is set, and a
     * null result goes to the not-found error with the key.
     */
    public MM_CheckingRule load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_CheckingRule result = EntityContext.findBillEntity(context, MM_CheckingRule.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_CheckingRule.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks a rule up by its code through EntityContext.findBillEntityByCode, under the same
     * no-prior-condition rule as load(Long).
     */
    public MM_CheckingRule loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_CheckingRule result = EntityContext.findBillEntityByCode(context, MM_CheckingRule.class, code);
        if (result == null) {
            // The not-found call gets only the class, so the code is first recorded as a Code
            // field value on this loader.
            addFieldValue(MM_CheckingRule.Code, code);
            throwBillEntityNotNullError(MM_CheckingRule.class);
        }
        return result;
    }
    
    @Override
    public MM_CheckingRule load() throws Throwable {
        // Condition-based lookup using this loader's own state; may return null.
        return EntityContext.findBillEntity(context, MM_CheckingRule.class, this);
    }
    
    @Override
    public MM_CheckingRule loadNotNull() throws Throwable {
        // Wraps load() and turns a null result into the not-found error.
        MM_CheckingRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_CheckingRule.class);
        }
        return result;
    }
    
}
