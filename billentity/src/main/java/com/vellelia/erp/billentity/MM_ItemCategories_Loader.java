/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ItemCategories(MM_ItemCategories)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ItemCategories_Loader extends AbstractBillLoader<MM_ItemCategories_Loader> {
 
    /**
     * Gives the superclass the context and the MM_ItemCategories form key.
     */
    protected MM_ItemCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ItemCategories.MM_ItemCategories);
    }
    
    /**
     * Adds the Code value through addFieldValue and returns this loader for chaining.
     */
    public MM_ItemCategories_Loader Code(String value) throws Throwable {
        addFieldValue(MM_ItemCategories.Code, value);
        return this;
    }
    
    /**
     * Adds the ID field value the same way; this is a field condition, separate from the key
     * passed to load(Long).
     */
    public MM_ItemCategories_Loader ID(Long value) throws Throwable {
        addFieldValue(MM_ItemCategories.ID, value);
        return this;
    }
    
    /**
     * Primary-key path: it throws at once if whereExpression is already set, so it must run on a
     * loader without other conditions.
     */
    public MM_ItemCategories load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ItemCategories result = EntityContext.findBillEntity(context, MM_ItemCategories.class, primaryValue);
        // No bill for the key: the class and key are handed to throwBillEntityNotNullError rather
        // than returned as null.
        if (result == null) {
            throwBillEntityNotNullError(MM_ItemCategories.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_ItemCategories load() throws Throwable {
        // Condition path: passes the loader itself to findBillEntity; a null result goes back to
        // the caller as is.
        return EntityContext.findBillEntity(context, MM_ItemCategories.class, this);
    }
    
    @Override
    public MM_ItemCategories loadNotNull() throws Throwable {
        // Wraps load() with a null check that reports only the class, since no key is known here.
        MM_ItemCategories result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ItemCategories.class);
        }
        return result;
    }
    
}
