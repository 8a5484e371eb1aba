/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Country(V_Country)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Country_Loader extends AbstractBillLoader<V_Country_Loader> {
 
    /**
     * Binds the loader to the context and to the V_Country source key.
     */
    protected V_Country_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Country.V_Country);
    }
    
    public V_Country load(Long primaryValue) throws Throwable {
        // Throws an Exception when whereExpression is already set, so a primary-key lookup always
        // runs without other conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Country result = EntityContext.findBillEntity(context, V_Country.class, primaryValue);
        // A key with no row is reported through throwBillEntityNotNullError, which receives the
        // key.
        if (result == null) {
            throwBillEntityNotNullError(V_Country.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Country load() throws Throwable {
        // Hands the loader itself to findBillEntity as the query object. The result may be null.
        return EntityContext.findBillEntity(context, V_Country.class, this);
    }
    
    @Override
    public V_Country loadNotNull() throws Throwable {
        // Reuses load() and sends a null result to throwBillEntityNotNullError, which gets no key
        // in this case.
        V_Country result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_Country.class);
        }
        return result;
    }
    
}
