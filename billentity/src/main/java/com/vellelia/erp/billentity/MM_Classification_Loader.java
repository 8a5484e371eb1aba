/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_Classification(MM_Classification)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_Classification_Loader extends AbstractBillLoader<MM_Classification_Loader> {
 
    protected MM_Classification_Loader(RichDocumentContext context) throws Throwable {
        // Binds this loader to the MM_Classification form key.
        super(context, MM_Classification.MM_Classification);
    }
    
    /**
     * Adds an ID field value to this loader and returns it, so calls can chain into load() or
     * loadNotNull().
     */
    public MM_Classification_Loader ID(Long value) throws Throwable {
        addFieldValue(MM_Classification.ID, value);
        return this;
    }
    
    /**
     * Key lookup; a checked Exception is thrown when a where condition is already set, and a
     * missing bill goes to the not-found error with the key.
     */
    public MM_Classification load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Classification result = EntityContext.findBillEntity(context, MM_Classification.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_Classification.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_Classification load() throws Throwable {
        // Passes this loader, with any field values such as ID, to EntityContext; may return null.
        return EntityContext.findBillEntity(context, MM_Classification.class, this);
    }
    
    @Override
    public MM_Classification loadNotNull() throws Throwable {
        // Same as load(), but a null result is turned into the not-found error.
        MM_Classification result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_Classification.class);
        }
        return result;
    }
    
}
