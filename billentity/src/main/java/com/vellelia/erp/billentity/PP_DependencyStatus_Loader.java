/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_DependencyStatus(PP_DependencyStatus)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_DependencyStatus_Loader extends AbstractBillLoader<PP_DependencyStatus_Loader> {
 
    /**
     * Binds the loader to the PP_DependencyStatus form key in the given context.
     */
    protected PP_DependencyStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_DependencyStatus.PP_DependencyStatus);
    }
    
    /**
     * Lookup by primary key cannot be combined with conditions: if a where expression was already
     * set on this loader, it throws before any lookup.
     */
    public PP_DependencyStatus load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_DependencyStatus result = EntityContext.findBillEntity(context, PP_DependencyStatus.class, primaryValue);
        // A miss is reported through throwBillEntityNotNullError with both the class and the key.
        if (result == null) {
            throwBillEntityNotNullError(PP_DependencyStatus.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses the conditions collected on this loader itself and may return null when nothing
     * matches.
     */
    @Override
    public PP_DependencyStatus load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_DependencyStatus.class, this);
    }
    
    /**
     * Same search as load(), but a null result goes to throwBillEntityNotNullError.
     */
    @Override
    public PP_DependencyStatus loadNotNull() throws Throwable {
        PP_DependencyStatus result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_DependencyStatus.class);
        }
        return result;
    }
    
}
