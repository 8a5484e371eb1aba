/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_DepreciationKey(AM_DepreciationKey)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_DepreciationKey_Loader extends AbstractBillLoader<AM_DepreciationKey_Loader> {
 
    protected AM_DepreciationKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_DepreciationKey.AM_DepreciationKey);
    }
    
    /**
     * Looks up one entity by primary key through EntityContext. The key lookup does not pass this
     * loader, so a condition set earlier would never be applied; that is why a non-null
     * whereExpression is rejected first. A missing entity is handed to throwBillEntityNotNullError
     * together with the key.
     */
    public AM_DepreciationKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_DepreciationKey result = EntityContext.findBillEntity(context, AM_DepreciationKey.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_DepreciationKey.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_DepreciationKey load() throws Throwable {
        // Passes the loader itself to EntityContext, so its accumulated conditions pick the
        // entity. The result may be null, which is what loadNotNull guards against.
        return EntityContext.findBillEntity(context, AM_DepreciationKey.class, this);
    }
    
    @Override
    public AM_DepreciationKey loadNotNull() throws Throwable {
        // Wraps load() and reports a missing result without a key, since the lookup was made by
        // condition.
        AM_DepreciationKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_DepreciationKey.class);
        }
        return result;
    }
    
}
