/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_WBSElement(PS_WBSElement)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_WBSElement_Loader extends AbstractBillLoader<PS_WBSElement_Loader> {
 
    /**
     * Binds the loader to the PS_WBSElement form key, so each lookup below runs against that
     * form's data in the given context.
     */
    protected PS_WBSElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_WBSElement.PS_WBSElement);
    }
    
    public PS_WBSElement load(Long primaryValue) throws Throwable {
        // Loading by primary key does not mix with other conditions: if a where-condition already
        // exists on this loader, the call fails instead of ignoring it or combining with it.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_WBSElement result = EntityContext.findBillEntity(context, PS_WBSElement.class, primaryValue);
        // A missing record is not returned silently; the class and the key are routed to
        // throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(PS_WBSElement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_WBSElement load() throws Throwable {
        // Passes the loader itself, so the lookup uses the conditions gathered on it; a null
        // result goes back to the caller unchanged.
        return EntityContext.findBillEntity(context, PS_WBSElement.class, this);
    }
    
    @Override
    public PS_WBSElement loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is routed to throwBillEntityNotNullError
        // instead of reaching the caller.
        PS_WBSElement result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_WBSElement.class);
        }
        return result;
    }
    
}
