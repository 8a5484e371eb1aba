/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ReturnApply(PP_ReturnApply)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ReturnApply_Loader extends AbstractBillLoader<PP_ReturnApply_Loader> {
 
    /**
     * Gives the base class the context and the PP_ReturnApply form key.
     */
    protected PP_ReturnApply_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ReturnApply.PP_ReturnApply);
    }
    
    /**
     * Rejects the call when whereExpression is already set, so key lookups stay free of other
     * conditions; an unknown key leads to throwBillEntityNotNullError with that key.
     */
    public PP_ReturnApply load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ReturnApply result = EntityContext.findBillEntity(context, PP_ReturnApply.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ReturnApply.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ReturnApply load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_ReturnApply.class, this);
    }
    
    @Override
    public PP_ReturnApply loadNotNull() throws Throwable {
        PP_ReturnApply result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ReturnApply.class);
        }
        return result;
    }
    
}
