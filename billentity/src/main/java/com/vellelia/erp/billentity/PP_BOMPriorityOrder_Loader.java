/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_BOMPriorityOrder(PP_BOMPriorityOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_BOMPriorityOrder_Loader extends AbstractBillLoader<PP_BOMPriorityOrder_Loader> {
 
    /**
     * Binds the loader to PP_BOMPriorityOrder's source key.
     */
    protected PP_BOMPriorityOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_BOMPriorityOrder.PP_BOMPriorityOrder);
    }
    
    public PP_BOMPriorityOrder load(Long primaryValue) throws Throwable {
        // A key lookup may not be combined with conditions: any where expression set earlier makes
        // this throw a checked Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_BOMPriorityOrder result = EntityContext.findBillEntity(context, PP_BOMPriorityOrder.class, primaryValue);
        // A key with no bill goes to throwBillEntityNotNullError together with that key.
        if (result == null) {
            throwBillEntityNotNullError(PP_BOMPriorityOrder.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches by the loader's own conditions, passing itself, and may return null.
     */
    @Override
    public PP_BOMPriorityOrder load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_BOMPriorityOrder.class, this);
    }
    
    @Override
    public PP_BOMPriorityOrder loadNotNull() throws Throwable {
        // Same search as load(), but a null result is passed to throwBillEntityNotNullError.
        PP_BOMPriorityOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_BOMPriorityOrder.class);
        }
        return result;
    }
    
}
