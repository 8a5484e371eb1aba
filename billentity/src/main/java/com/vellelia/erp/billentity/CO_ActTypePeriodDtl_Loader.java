/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ActTypePeriodDtl(CO_ActTypePeriodDtl)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ActTypePeriodDtl_Loader extends AbstractBillLoader<CO_ActTypePeriodDtl_Loader> {
 
    /**
     * Binds the loader to the context and this bill's source key; protected, so callers reach it
     * through CO_ActTypePeriodDtl.load.
     */
    protected CO_ActTypePeriodDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ActTypePeriodDtl.CO_ActTypePeriodDtl);
    }
    
    /**
     * Primary-key lookup: throws if any where condition was set first, and raises the not-found
     * error for a key with no bill.
     */
    public CO_ActTypePeriodDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ActTypePeriodDtl result = EntityContext.findBillEntity(context, CO_ActTypePeriodDtl.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ActTypePeriodDtl.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up the bill matching the conditions gathered on this loader; may return null.
     */
    @Override
    public CO_ActTypePeriodDtl load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_ActTypePeriodDtl.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result becomes an error.
     */
    @Override
    public CO_ActTypePeriodDtl loadNotNull() throws Throwable {
        CO_ActTypePeriodDtl result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ActTypePeriodDtl.class);
        }
        return result;
    }
    
}
