/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ControlCode(PP_ControlCode)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ControlCode_Loader extends AbstractBillLoader<PP_ControlCode_Loader> {
 
    /**
     * Hands the context and the PP_ControlCode form key to the base loader, which keeps them for
     * the lookups below.
     */
    protected PP_ControlCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ControlCode.PP_ControlCode);
    }
    
    /**
     * Loads by primary key only. If a where expression was already set on this loader, it throws
     * an Exception instead of mixing the key with those conditions. A missing bill raises the
     * not-null error rather than returning null.
     */
    public PP_ControlCode load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ControlCode result = EntityContext.findBillEntity(context, PP_ControlCode.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ControlCode.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ControlCode load() throws Throwable {
        // Passes the loader itself, with any conditions set on it, as the query. The result may be
        // null.
        return EntityContext.findBillEntity(context, PP_ControlCode.class, this);
    }
    
    @Override
    public PP_ControlCode loadNotNull() throws Throwable {
        // Same query as load(), but a null result becomes the not-null error.
        PP_ControlCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ControlCode.class);
        }
        return result;
    }
    
}
