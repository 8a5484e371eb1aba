/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MRPController(PP_MRPController)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MRPController_Loader extends AbstractBillLoader<PP_MRPController_Loader> {
 
    /**
     * Binds the loader to the PP_MRPController form key through the superclass.
     */
    protected PP_MRPController_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_MRPController.PP_MRPController);
    }
    
    /**
     * Throws an Exception if a where-expression is already set, since key lookup must start from a
     * loader with no conditions. A missing row goes to throwBillEntityNotNullError along with the
     * key.
     */
    public PP_MRPController load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_MRPController result = EntityContext.findBillEntity(context, PP_MRPController.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPController.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_MRPController load() throws Throwable {
        // Searches using the conditions held by this loader and may return null.
        return EntityContext.findBillEntity(context, PP_MRPController.class, this);
    }
    
    @Override
    public PP_MRPController loadNotNull() throws Throwable {
        // Same as load(), but null goes to throwBillEntityNotNullError without a key.
        PP_MRPController result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPController.class);
        }
        return result;
    }
    
}
