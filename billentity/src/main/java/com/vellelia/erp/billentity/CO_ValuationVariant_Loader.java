/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ValuationVariant(CO_ValuationVariant)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ValuationVariant_Loader extends AbstractBillLoader<CO_ValuationVariant_Loader> {
 
    /**
     * Binds the loader to the context and to the CO_ValuationVariant form key.
     */
    protected CO_ValuationVariant_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ValuationVariant.CO_ValuationVariant);
    }
    
    public CO_ValuationVariant load(Long primaryValue) throws Throwable {
        // Primary-key loading cannot be combined with a condition already set on this loader; a
        // non-null whereExpression makes it throw.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks the entity up by key in the context; a null result goes to
        // throwBillEntityNotNullError.
        CO_ValuationVariant result = EntityContext.findBillEntity(context, CO_ValuationVariant.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ValuationVariant.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ValuationVariant load() throws Throwable {
        // Loads by this loader's own conditions and may return null.
        return EntityContext.findBillEntity(context, CO_ValuationVariant.class, this);
    }
    
    @Override
    public CO_ValuationVariant loadNotNull() throws Throwable {
        // Same as load(), with a null result passed to throwBillEntityNotNullError.
        CO_ValuationVariant result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ValuationVariant.class);
        }
        return result;
    }
    
}
