/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_ReclassifyMethod(BC_ReclassifyMethod)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_ReclassifyMethod_Loader extends AbstractBillLoader<BC_ReclassifyMethod_Loader> {
 
    /**
     * Passes the context and the BC_ReclassifyMethod form key to the base loader, which uses them
     * for every query below.
     */
    protected BC_ReclassifyMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_ReclassifyMethod.BC_ReclassifyMethod);
    }
    
    /**
     * Accepts a key only while no where expression is set, otherwise it throws; when nothing is
     * found, the class and key go to throwBillEntityNotNullError.
     */
    public BC_ReclassifyMethod load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_ReclassifyMethod result = EntityContext.findBillEntity(context, BC_ReclassifyMethod.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_ReclassifyMethod.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_ReclassifyMethod load() throws Throwable {
        // Queries by the conditions held on this loader and may return null.
        return EntityContext.findBillEntity(context, BC_ReclassifyMethod.class, this);
    }
    
    @Override
    public BC_ReclassifyMethod loadNotNull() throws Throwable {
        // Runs load() and routes a null result to throwBillEntityNotNullError instead of returning
        // it.
        BC_ReclassifyMethod result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_ReclassifyMethod.class);
        }
        return result;
    }
    
}
