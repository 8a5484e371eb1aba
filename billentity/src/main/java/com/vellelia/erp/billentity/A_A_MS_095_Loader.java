/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * A_A_MS_095(A_A_MS_095)加载器<br>
 * 
 * @author 示例团队
 */
public class A_A_MS_095_Loader extends AbstractBillLoader<A_A_MS_095_Loader> {
 
    /**
     * Binds this loader to the A_A_MS_095 form key.
     */
    protected A_A_MS_095_Loader(RichDocumentContext context) throws Throwable {
        super(context, A_A_MS_095.A_A_MS_095);
    }
    
    /**
     * Adds a ConditionTypeID condition through addFieldValue and returns this, so calls can chain
     * into load().
     */
    public A_A_MS_095_Loader ConditionTypeID(Long value) throws Throwable {
        addFieldValue(A_A_MS_095.ConditionTypeID, value);
        return this;
    }
    
    public A_A_MS_095 load(Long primaryValue) throws Throwable {
        // A key lookup is refused once a where expression exists on this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        A_A_MS_095 result = EntityContext.findBillEntity(context, A_A_MS_095.class, primaryValue);
        // A missing key raises the inherited not-found error instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(A_A_MS_095.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Queries with the loader itself as the argument and may return null.
     */
    @Override
    public A_A_MS_095 load() throws Throwable {
        return EntityContext.findBillEntity(context, A_A_MS_095.class, this);
    }
    
    /**
     * Calls load() and turns a null result into the not-found error.
     */
    @Override
    public A_A_MS_095 loadNotNull() throws Throwable {
        A_A_MS_095 result = load();
        if (result == null) {
            throwBillEntityNotNullError(A_A_MS_095.class);
        }
        return result;
    }
    
}
