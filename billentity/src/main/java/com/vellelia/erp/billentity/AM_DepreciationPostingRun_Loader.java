/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_DepreciationPostingRun(AM_DepreciationPostingRun)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_DepreciationPostingRun_Loader extends AbstractBillLoader<AM_DepreciationPostingRun_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the AM_DepreciationPostingRun form key,
     * which the base class applies to its lookups.
     */
    protected AM_DepreciationPostingRun_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_DepreciationPostingRun.AM_DepreciationPostingRun);
    }
    
    /**
     * Loads by primary key only. A whereExpression set earlier is rejected, because this lookup
     * passes the key and not the loader, so that condition would be silently skipped. A key with
     * no entity is passed on to throwBillEntityNotNullError.
     */
    public AM_DepreciationPostingRun load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_DepreciationPostingRun result = EntityContext.findBillEntity(context, AM_DepreciationPostingRun.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_DepreciationPostingRun.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_DepreciationPostingRun load() throws Throwable {
        // Uses the loader's own conditions to find the entity and may return null.
        return EntityContext.findBillEntity(context, AM_DepreciationPostingRun.class, this);
    }
    
    @Override
    public AM_DepreciationPostingRun loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to the not-null error, which has no key to
        // report.
        AM_DepreciationPostingRun result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_DepreciationPostingRun.class);
        }
        return result;
    }
    
}
