/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * TaxCode(TaxCode)加载器<br>
 * 
 * @author 示例团队
 */
public class TaxCode_Loader extends AbstractBillLoader<TaxCode_Loader> {
 
    /**
     * Ties the loader to the TaxCode form key for lookups in the given context.
     */
    protected TaxCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, TaxCode.TaxCode);
    }
    
    /**
     * Rejects the call once a where condition has been set. When the bill is not found it goes
     * through throwBillEntityNotNullError, so a null result never reaches the caller.
     */
    public TaxCode load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TaxCode result = EntityContext.findBillEntity(context, TaxCode.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(TaxCode.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public TaxCode load() throws Throwable {
        // Finds the bill matching this loader's own conditions and may return null.
        return EntityContext.findBillEntity(context, TaxCode.class, this);
    }
    
    @Override
    public TaxCode loadNotNull() throws Throwable {
        // Same lookup as load(), but an empty result goes through throwBillEntityNotNullError
        // instead of being returned.
        TaxCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(TaxCode.class);
        }
        return result;
    }
    
}
