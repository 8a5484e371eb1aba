/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_ReclassifyMethodRule(BC_ReclassifyMethodRule)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_ReclassifyMethodRule_Loader extends AbstractBillLoader<BC_ReclassifyMethodRule_Loader> {
 
    /**
     * Ties the loader to the context and to the BC_ReclassifyMethodRule form key that the base
     * class uses for its queries.
     */
    protected BC_ReclassifyMethodRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_ReclassifyMethodRule.BC_ReclassifyMethodRule);
    }
    
    /**
     * Loads by primary key only: a where expression set beforehand raises an exception, and when
     * no entity comes back the class and key are passed to throwBillEntityNotNullError.
     */
    public BC_ReclassifyMethodRule load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_ReclassifyMethodRule result = EntityContext.findBillEntity(context, BC_ReclassifyMethodRule.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_ReclassifyMethodRule.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_ReclassifyMethodRule load() throws Throwable {
        // Uses this loader's own conditions as the query; the result can be null.
        return EntityContext.findBillEntity(context, BC_ReclassifyMethodRule.class, this);
    }
    
    @Override
    public BC_ReclassifyMethodRule loadNotNull() throws Throwable {
        // Wraps load(), and a null result is routed to throwBillEntityNotNullError instead of
        // being returned.
        BC_ReclassifyMethodRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_ReclassifyMethodRule.class);
        }
        return result;
    }
    
}
