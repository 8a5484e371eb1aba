/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ECS_SensitiveWords(ECS_SensitiveWords)加载器<br>
 * 
 * @author 示例团队
 */
public class ECS_SensitiveWords_Loader extends AbstractBillLoader<ECS_SensitiveWords_Loader> {
 
    /**
     * Gives the base loader the ECS_SensitiveWords form key and the context.
     */
    protected ECS_SensitiveWords_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECS_SensitiveWords.ECS_SensitiveWords);
    }
    
    /**
     * Adds a FormKey condition via addFieldValue and returns this for chaining before load() or
     * loadNotNull().
     */
    public ECS_SensitiveWords_Loader FormKey(String value) throws Throwable {
        addFieldValue(ECS_SensitiveWords.FormKey, value);
        return this;
    }
    
    /**
     * Throws an Exception if whereExpression is already non-null, keeping key lookups separate
     * from field conditions. When no bill has the key, throwBillEntityNotNullError receives the
     * class and key.
     */
    public ECS_SensitiveWords load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ECS_SensitiveWords result = EntityContext.findBillEntity(context, ECS_SensitiveWords.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ECS_SensitiveWords.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the condition-based query. A missing bill is returned as null.
     */
    @Override
    public ECS_SensitiveWords load() throws Throwable {
        return EntityContext.findBillEntity(context, ECS_SensitiveWords.class, this);
    }
    
    /**
     * Calls load() and hands a null result to throwBillEntityNotNullError.
     */
    @Override
    public ECS_SensitiveWords loadNotNull() throws Throwable {
        ECS_SensitiveWords result = load();
        if (result == null) {
            throwBillEntityNotNullError(ECS_SensitiveWords.class);
        }
        return result;
    }
    
}
