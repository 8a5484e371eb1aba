/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ExternalConfirmCategories(MM_ExternalConfirmCategories)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ExternalConfirmCategories_Loader extends AbstractBillLoader<MM_ExternalConfirmCategories_Loader> {
 
    /**
     * Binds the loader to the MM_ExternalConfirmCategories form key; the constructor is protected,
     * so callers outside the package go through MM_ExternalConfirmCategories.load.
     */
    protected MM_ExternalConfirmCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ExternalConfirmCategories.MM_ExternalConfirmCategories);
    }
    
    /**
     * Refuses to run when whereExpression already holds a condition, because the key alone must
     * select the record. A missing record is reported through throwBillEntityNotNullError, so a
     * normal return is never null.
     */
    public MM_ExternalConfirmCategories load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ExternalConfirmCategories result = EntityContext.findBillEntity(context, MM_ExternalConfirmCategories.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_ExternalConfirmCategories.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity so that its accumulated conditions drive the
     * lookup; the result may be null.
     */
    @Override
    public MM_ExternalConfirmCategories load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_ExternalConfirmCategories.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result becomes an error through
     * throwBillEntityNotNullError.
     */
    @Override
    public MM_ExternalConfirmCategories loadNotNull() throws Throwable {
        MM_ExternalConfirmCategories result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ExternalConfirmCategories.class);
        }
        return result;
    }
    
}
