/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Customer(V_Customer)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Customer_Loader extends AbstractBillLoader<V_Customer_Loader> {
 
    /**
     * Binds the loader to the context and to the V_Customer source key.
     */
    protected V_Customer_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Customer.V_Customer);
    }
    
    public V_Customer load(Long primaryValue) throws Throwable {
        // Key lookup is refused with an Exception once whereExpression is set, so it never
        // combines with conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Customer result = EntityContext.findBillEntity(context, V_Customer.class, primaryValue);
        // A key with no row is passed, together with that key, to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(V_Customer.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Customer load() throws Throwable {
        // Hands the loader itself to findBillEntity as the query. The result is null when nothing
        // matches.
        return EntityContext.findBillEntity(context, V_Customer.class, this);
    }
    
    @Override
    public V_Customer loadNotNull() throws Throwable {
        // Calls load() and sends a null result to throwBillEntityNotNullError, which receives no
        // key here.
        V_Customer result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_Customer.class);
        }
        return result;
    }
    
}
