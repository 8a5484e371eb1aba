/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_GlobalCategories(MM_GlobalCategories)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_GlobalCategories_Loader extends AbstractBillLoader<MM_GlobalCategories_Loader> {
 
    /**
     * Hands the context and the MM_GlobalCategories form key to the base loader, which keeps the
     * context used by both load methods below.
     */
    protected MM_GlobalCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_GlobalCategories.MM_GlobalCategories);
    }
    
    /**
     * Primary-key lookup that is refused while the inherited whereExpression is non-null, so a key
     * fetch is never combined with a condition search; a missing entity is reported through
     * throwBillEntityNotNullError together with the key.
     */
    public MM_GlobalCategories load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_GlobalCategories result = EntityContext.findBillEntity(context, MM_GlobalCategories.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_GlobalCategories.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_GlobalCategories load() throws Throwable {
        // Searches with this loader itself as the criteria; the result can be null when nothing
        // matches.
        return EntityContext.findBillEntity(context, MM_GlobalCategories.class, this);
    }
    
    @Override
    public MM_GlobalCategories loadNotNull() throws Throwable {
        // Same search as load(), but a null result is reported through throwBillEntityNotNullError
        // instead of being handed back.
        MM_GlobalCategories result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_GlobalCategories.class);
        }
        return result;
    }
    
}
