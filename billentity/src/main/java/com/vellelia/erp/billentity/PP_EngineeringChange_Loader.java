/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_EngineeringChange(PP_EngineeringChange)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_EngineeringChange_Loader extends AbstractBillLoader<PP_EngineeringChange_Loader> {
 
    /**
     * The constructor binds this loader to the PP_EngineeringChange form key, so every query it
     * runs targets that bill. It is protected, so only this package or a subclass can create it.
     */
    protected PP_EngineeringChange_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_EngineeringChange.PP_EngineeringChange);
    }
    
    public PP_EngineeringChange load(Long primaryValue) throws Throwable {
        // A primary-key load cannot honour a condition already built on this loader, so such a
        // condition causes an exception instead of being dropped without notice.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_EngineeringChange result = EntityContext.findBillEntity(context, PP_EngineeringChange.class, primaryValue);
        if (result == null) {
            // A key that matches no bill raises the not-found error instead of returning null.
            throwBillEntityNotNullError(PP_EngineeringChange.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_EngineeringChange load() throws Throwable {
        // The loader itself, with any conditions it holds, is passed as the query, and the result
        // may be null.
        return EntityContext.findBillEntity(context, PP_EngineeringChange.class, this);
    }
    
    @Override
    public PP_EngineeringChange loadNotNull() throws Throwable {
        PP_EngineeringChange result = load();
        if (result == null) {
            // No single key identifies a conditional search, so the not-found error is raised
            // without one.
            throwBillEntityNotNullError(PP_EngineeringChange.class);
        }
        return result;
    }
    
}
