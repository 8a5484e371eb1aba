/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_FormulaKey(PP_FormulaKey)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_FormulaKey_Loader extends AbstractBillLoader<PP_FormulaKey_Loader> {
 
    /**
     * Passes the PP_FormulaKey form key to the base loader so that every lookup targets this form.
     */
    protected PP_FormulaKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_FormulaKey.PP_FormulaKey);
    }
    
    /**
     * A lookup by key must be the only condition, so this throws if any where condition was
     * already set on the loader.
     */
    public PP_FormulaKey load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_FormulaKey result = EntityContext.findBillEntity(context, PP_FormulaKey.class, primaryValue);
        // A key with no matching bill is reported through throwBillEntityNotNullError rather than
        // returned as null.
        if (result == null) {
            throwBillEntityNotNullError(PP_FormulaKey.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_FormulaKey load() throws Throwable {
        // Queries with whatever conditions were set on this loader and may return null when
        // nothing matches.
        return EntityContext.findBillEntity(context, PP_FormulaKey.class, this);
    }
    
    @Override
    public PP_FormulaKey loadNotNull() throws Throwable {
        // Like load(), but a null result becomes an error, so callers can rely on a non-null
        // entity.
        PP_FormulaKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_FormulaKey.class);
        }
        return result;
    }
    
}
