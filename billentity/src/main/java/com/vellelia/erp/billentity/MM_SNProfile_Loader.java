/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_SNProfile(MM_SNProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_SNProfile_Loader extends AbstractBillLoader<MM_SNProfile_Loader> {
 
    /**
     * Hands the context and the MM_SNProfile key to AbstractBillLoader, tying this loader to that
     * one bill form.
     */
    protected MM_SNProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_SNProfile.MM_SNProfile);
    }
    
    /**
     * Fetches by primary key alone, so it first refuses to run when a where expression has already
     * been set on this loader.
     */
    public MM_SNProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_SNProfile result = EntityContext.findBillEntity(context, MM_SNProfile.class, primaryValue);
        // A bill missing for that key is routed to throwBillEntityNotNullError instead of being
        // handed back as null.
        if (result == null) {
            throwBillEntityNotNullError(MM_SNProfile.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_SNProfile load() throws Throwable {
        // Passes the loader itself, so findBillEntity works from whatever conditions were set on
        // it; the result is null when nothing matches, which loadNotNull checks.
        return EntityContext.findBillEntity(context, MM_SNProfile.class, this);
    }
    
    @Override
    public MM_SNProfile loadNotNull() throws Throwable {
        MM_SNProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_SNProfile.class);
        }
        return result;
    }
    
}
