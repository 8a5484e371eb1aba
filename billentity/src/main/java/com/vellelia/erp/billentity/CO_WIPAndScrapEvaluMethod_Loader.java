/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_WIPAndScrapEvaluMethod(CO_WIPAndScrapEvaluMethod)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_WIPAndScrapEvaluMethod_Loader extends AbstractBillLoader<CO_WIPAndScrapEvaluMethod_Loader> {
 
    /**
     * Hands the CO_WIPAndScrapEvaluMethod form key to the base loader. This is the loader that
     * CO_WIPAndScrapEvaluMethod.load creates.
     */
    protected CO_WIPAndScrapEvaluMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_WIPAndScrapEvaluMethod.CO_WIPAndScrapEvaluMethod);
    }
    
    /**
     * Primary-key lookup that is rejected once any condition has been set on this loader. A null
     * result is passed, together with the key, to throwBillEntityNotNullError.
     */
    public CO_WIPAndScrapEvaluMethod load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_WIPAndScrapEvaluMethod result = EntityContext.findBillEntity(context, CO_WIPAndScrapEvaluMethod.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_WIPAndScrapEvaluMethod.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up using the conditions held by this loader, which is passed to findBillEntity as
     * itself. It may return null.
     */
    @Override
    public CO_WIPAndScrapEvaluMethod load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_WIPAndScrapEvaluMethod.class, this);
    }
    
    /**
     * Wraps load() and sends a null result to throwBillEntityNotNullError, which is given only the
     * class.
     */
    @Override
    public CO_WIPAndScrapEvaluMethod loadNotNull() throws Throwable {
        CO_WIPAndScrapEvaluMethod result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_WIPAndScrapEvaluMethod.class);
        }
        return result;
    }
    
}
