/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_TransMInCompany(AM_TransMInCompany)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_TransMInCompany_Loader extends AbstractBillLoader<AM_TransMInCompany_Loader> {
 
    /**
     * Ties the loader to the AM_TransMInCompany form key, which the superclass uses for its
     * lookups.
     */
    protected AM_TransMInCompany_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_TransMInCompany.AM_TransMInCompany);
    }
    
    /**
     * A primary-key lookup cannot be mixed with a where condition already set; if one is present
     * it throws before any lookup. A null result goes to throwBillEntityNotNullError with the key
     * that was asked for.
     */
    public AM_TransMInCompany load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_TransMInCompany result = EntityContext.findBillEntity(context, AM_TransMInCompany.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_TransMInCompany.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up using the conditions gathered on this loader. Nothing here checks the result, so it
     * may be null.
     */
    @Override
    public AM_TransMInCompany load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_TransMInCompany.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError instead of
     * being returned.
     */
    @Override
    public AM_TransMInCompany loadNotNull() throws Throwable {
        AM_TransMInCompany result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_TransMInCompany.class);
        }
        return result;
    }
    
}
