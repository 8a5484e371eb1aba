/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_CreditControlArea(V_CreditControlArea)加载器<br>
 * 
 * @author 示例团队
 */
public class V_CreditControlArea_Loader extends AbstractBillLoader<V_CreditControlArea_Loader> {
 
    /**
     * Binds the loader to the context and to the V_CreditControlArea source key.
     */
    protected V_CreditControlArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_CreditControlArea.V_CreditControlArea);
    }
    
    public V_CreditControlArea load(Long primaryValue) throws Throwable {
        // Primary-key loading is only allowed while whereExpression is null; otherwise an
        // Exception is thrown saying other conditions must not be set first.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_CreditControlArea result = EntityContext.findBillEntity(context, V_CreditControlArea.class, primaryValue);
        // A key with no row is passed to throwBillEntityNotNullError together with that key.
        if (result == null) {
            throwBillEntityNotNullError(V_CreditControlArea.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_CreditControlArea load() throws Throwable {
        // Uses the loader itself as the query for findBillEntity, and returns null when nothing is
        // found.
        return EntityContext.findBillEntity(context, V_CreditControlArea.class, this);
    }
    
    @Override
    public V_CreditControlArea loadNotNull() throws Throwable {
        // Calls load() and hands a null result to throwBillEntityNotNullError, without a key.
        V_CreditControlArea result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_CreditControlArea.class);
        }
        return result;
    }
    
}
