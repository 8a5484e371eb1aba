/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_FundCenter(FM_FundCenter)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_FundCenter_Loader extends AbstractBillLoader<FM_FundCenter_Loader> {
 
    /**
     * Ties the loader to the FM_FundCenter form key that the base class uses for lookups in the
     * given context.
     */
    protected FM_FundCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_FundCenter.FM_FundCenter);
    }
    
    /**
     * Primary-key lookup. A missing entity is reported through throwBillEntityNotNullError with
     * the key, not returned as null.
     */
    public FM_FundCenter load(Long primaryValue) throws Throwable {
        // Refused with a checked Exception when a where expression already exists, so a key lookup
        // never carries extra conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_FundCenter result = EntityContext.findBillEntity(context, FM_FundCenter.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_FundCenter.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FM_FundCenter load() throws Throwable {
        // Searches with this loader's own conditions and may return null. loadNotNull wraps it for
        // callers that need a result.
        return EntityContext.findBillEntity(context, FM_FundCenter.class, this);
    }
    
    @Override
    public FM_FundCenter loadNotNull() throws Throwable {
        FM_FundCenter result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_FundCenter.class);
        }
        return result;
    }
    
}
