/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_Contract(MM_Contract)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_Contract_Loader extends AbstractBillLoader<MM_Contract_Loader> {
 
    /**
     * Binds the loader to the MM_Contract form key, so the conditions it gathers apply to that
     * form.
     */
    protected MM_Contract_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_Contract.MM_Contract);
    }
    
    /**
     * Adds an equality condition on the document number and returns the loader for chaining.
     */
    public MM_Contract_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_Contract.DocumentNumber, value);
        return this;
    }
    
    /**
     * Loads by primary key only; a lookup that finds nothing throws through
     * throwBillEntityNotNullError instead of returning null.
     */
    public MM_Contract load(Long primaryValue) throws Throwable {
        // A where expression already set on this loader would conflict with a lookup by key, so it
        // is refused with an Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Contract result = EntityContext.findBillEntity(context, MM_Contract.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_Contract.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs a lookup using the conditions collected on this loader and may return null when none
     * match.
     */
    @Override
    public MM_Contract load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_Contract.class, this);
    }
    
    /**
     * Same as load but throws when no bill matches.
     */
    @Override
    public MM_Contract loadNotNull() throws Throwable {
        MM_Contract result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_Contract.class);
        }
        return result;
    }
    
}
