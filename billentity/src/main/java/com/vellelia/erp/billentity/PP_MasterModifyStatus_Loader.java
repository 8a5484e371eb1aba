/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MasterModifyStatus(PP_MasterModifyStatus)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MasterModifyStatus_Loader extends AbstractBillLoader<PP_MasterModifyStatus_Loader> {
 
    /**
     * Gives AbstractBillLoader the context and the PP_MasterModifyStatus form key.
     */
    protected PP_MasterModifyStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_MasterModifyStatus.PP_MasterModifyStatus);
    }
    
    /**
     * Lookup by primary key refuses to run once a where expression has been set on this loader.
     * When no entity matches the key, the key is passed to throwBillEntityNotNullError.
     */
    public PP_MasterModifyStatus load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_MasterModifyStatus result = EntityContext.findBillEntity(context, PP_MasterModifyStatus.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MasterModifyStatus.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses the conditions gathered on this loader and may return null when nothing matches.
     */
    @Override
    public PP_MasterModifyStatus load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_MasterModifyStatus.class, this);
    }
    
    /**
     * Runs load() and calls throwBillEntityNotNullError when the result is null, so a caller can
     * rely on the not-null path.
     */
    @Override
    public PP_MasterModifyStatus loadNotNull() throws Throwable {
        PP_MasterModifyStatus result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MasterModifyStatus.class);
        }
        return result;
    }
    
}
