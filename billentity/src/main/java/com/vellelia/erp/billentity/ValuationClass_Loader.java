/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ValuationClass(ValuationClass)加载器<br>
 * 
 * @author 示例团队
 */
public class ValuationClass_Loader extends AbstractBillLoader<ValuationClass_Loader> {
 
    /**
     * Ties the loader to the ValuationClass form key, so every lookup targets that form.
     */
    protected ValuationClass_Loader(RichDocumentContext context) throws Throwable {
        super(context, ValuationClass.ValuationClass);
    }
    
    /**
     * Primary-key lookup. It throws an Exception if a where expression is already set, because key
     * loading and extra conditions are kept apart.
     */
    public ValuationClass load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ValuationClass result = EntityContext.findBillEntity(context, ValuationClass.class, primaryValue);
        // A null result is handed to throwBillEntityNotNullError together with the key that was
        // asked for.
        if (result == null) {
            throwBillEntityNotNullError(ValuationClass.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ValuationClass load() throws Throwable {
        // The loader passes itself, so findBillEntity works from the conditions it holds rather
        // than from a key.
        return EntityContext.findBillEntity(context, ValuationClass.class, this);
    }
    
    @Override
    public ValuationClass loadNotNull() throws Throwable {
        // Reuses load(). If nothing matches, throwBillEntityNotNullError gets only the class,
        // since there is no key to report.
        ValuationClass result = load();
        if (result == null) {
            throwBillEntityNotNullError(ValuationClass.class);
        }
        return result;
    }
    
}
