/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ProcessConfirm(PP_ProcessConfirm)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ProcessConfirm_Loader extends AbstractBillLoader<PP_ProcessConfirm_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_ProcessConfirm form key, which selects the
     * form the inherited query support searches.
     */
    protected PP_ProcessConfirm_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ProcessConfirm.PP_ProcessConfirm);
    }
    
    /**
     * A primary-key lookup must be the only condition: if a where expression was set earlier on
     * this loader, the method throws before querying. When no entity is found,
     * throwBillEntityNotNullError is called with the key.
     */
    public PP_ProcessConfirm load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ProcessConfirm result = EntityContext.findBillEntity(context, PP_ProcessConfirm.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ProcessConfirm.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ProcessConfirm load() throws Throwable {
        // Uses the conditions gathered on this loader; the result can be null when nothing
        // matches.
        return EntityContext.findBillEntity(context, PP_ProcessConfirm.class, this);
    }
    
    @Override
    public PP_ProcessConfirm loadNotNull() throws Throwable {
        // Runs the same query as load() and hands a null result to throwBillEntityNotNullError.
        PP_ProcessConfirm result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ProcessConfirm.class);
        }
        return result;
    }
    
}
