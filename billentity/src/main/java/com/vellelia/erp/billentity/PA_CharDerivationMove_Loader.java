/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_CharDerivationMove(PA_CharDerivationMove)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_CharDerivationMove_Loader extends AbstractBillLoader<PA_CharDerivationMove_Loader> {
 
    /**
     * Hands this form's key to the superclass so every lookup targets PA_CharDerivationMove.
     */
    protected PA_CharDerivationMove_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_CharDerivationMove.PA_CharDerivationMove);
    }
    
    /**
     * A checked Exception is thrown if whereExpression is already set, because a fetch by primary
     * key must not carry other conditions; a missing entity goes to throwBillEntityNotNullError
     * along with the key.
     */
    public PA_CharDerivationMove load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_CharDerivationMove result = EntityContext.findBillEntity(context, PA_CharDerivationMove.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_CharDerivationMove.class, primaryValue);
        }
        return result;
    }
    
    /**
     * The loader itself is passed to findBillEntity, so any conditions set on it apply; the result
     * can be null.
     */
    @Override
    public PA_CharDerivationMove load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_CharDerivationMove.class, this);
    }
    
    /**
     * Runs load() and passes a null result to throwBillEntityNotNullError, with no key to report.
     */
    @Override
    public PA_CharDerivationMove loadNotNull() throws Throwable {
        PA_CharDerivationMove result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_CharDerivationMove.class);
        }
        return result;
    }
    
}
