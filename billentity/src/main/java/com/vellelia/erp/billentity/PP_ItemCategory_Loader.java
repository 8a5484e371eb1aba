/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ItemCategory(PP_ItemCategory)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ItemCategory_Loader extends AbstractBillLoader<PP_ItemCategory_Loader> {
 
    /**
     * Ties the loader to the PP_ItemCategory form key through the superclass, so every lookup
     * below targets that form.
     */
    protected PP_ItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ItemCategory.PP_ItemCategory);
    }
    
    /**
     * Records the value under the Code field key through addFieldValue and returns this, so
     * further conditions can be chained before load() or loadNotNull().
     */
    public PP_ItemCategory_Loader Code(String value) throws Throwable {
        addFieldValue(PP_ItemCategory.Code, value);
        return this;
    }
    
    /**
     * Key lookup may only run on a loader with no where-expression; otherwise it throws an
     * Exception saying no other conditions may be set before fetching by primary key. A null
     * result goes to throwBillEntityNotNullError along with the key.
     */
    public PP_ItemCategory load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ItemCategory result = EntityContext.findBillEntity(context, PP_ItemCategory.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ItemCategory.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ItemCategory load() throws Throwable {
        // Passes the loader itself, so the conditions gathered on it drive the search; unlike the
        // key lookup, a null result is returned to the caller as is.
        return EntityContext.findBillEntity(context, PP_ItemCategory.class, this);
    }
    
    @Override
    public PP_ItemCategory loadNotNull() throws Throwable {
        // Same search as load(), but a null result goes to throwBillEntityNotNullError without a
        // key, because the search used conditions rather than an id.
        PP_ItemCategory result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ItemCategory.class);
        }
        return result;
    }
    
}
