/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_Dependency(PP_Dependency)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_Dependency_Loader extends AbstractBillLoader<PP_Dependency_Loader> {
 
    /**
     * Ties the loader to the PP_Dependency form key within the context.
     */
    protected PP_Dependency_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_Dependency.PP_Dependency);
    }
    
    /**
     * Rejects the call if any where expression was set first, since the key alone selects the row;
     * otherwise finds by primary key.
     */
    public PP_Dependency load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_Dependency result = EntityContext.findBillEntity(context, PP_Dependency.class, primaryValue);
        // No match hands the class and key to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(PP_Dependency.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes this loader so its collected conditions drive the search; the result can be null.
     */
    @Override
    public PP_Dependency load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_Dependency.class, this);
    }
    
    /**
     * Same search as load(), with a null result passed to throwBillEntityNotNullError.
     */
    @Override
    public PP_Dependency loadNotNull() throws Throwable {
        PP_Dependency result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_Dependency.class);
        }
        return result;
    }
    
}
