/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_CharDerivationClear(PA_CharDerivationClear)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_CharDerivationClear_Loader extends AbstractBillLoader<PA_CharDerivationClear_Loader> {
 
    /**
     * Gives the superclass this form's key so lookups target PA_CharDerivationClear.
     */
    protected PA_CharDerivationClear_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_CharDerivationClear.PA_CharDerivationClear);
    }
    
    /**
     * Refuses with a checked Exception when whereExpression is already set, since a primary-key
     * fetch may not be combined with other conditions; a missing entity is reported through
     * throwBillEntityNotNullError with the key.
     */
    public PA_CharDerivationClear load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_CharDerivationClear result = EntityContext.findBillEntity(context, PA_CharDerivationClear.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_CharDerivationClear.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity, so conditions set on it apply; the result may be
     * null.
     */
    @Override
    public PA_CharDerivationClear load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_CharDerivationClear.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError without a key.
     */
    @Override
    public PA_CharDerivationClear loadNotNull() throws Throwable {
        PA_CharDerivationClear result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_CharDerivationClear.class);
        }
        return result;
    }
    
}
