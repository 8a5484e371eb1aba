/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Currency(V_Currency)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Currency_Loader extends AbstractBillLoader<V_Currency_Loader> {
 
    /**
     * Binds the loader to the context and to the V_Currency source key.
     */
    protected V_Currency_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Currency.V_Currency);
    }
    
    /**
     * Adds a Code field condition through addFieldValue and returns this loader for chaining,
     * typically followed by load() or loadNotNull().
     */
    public V_Currency_Loader Code(String value) throws Throwable {
        addFieldValue(V_Currency.Code, value);
        return this;
    }
    
    public V_Currency load(Long primaryValue) throws Throwable {
        // Throws an Exception when whereExpression is set, so key lookup never mixes with
        // conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Currency result = EntityContext.findBillEntity(context, V_Currency.class, primaryValue);
        // A key with no matching row is given to throwBillEntityNotNullError along with the key.
        if (result == null) {
            throwBillEntityNotNullError(V_Currency.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Currency load() throws Throwable {
        // Passes this loader, carrying any Code condition, to findBillEntity. The result is null
        // when no row matches.
        return EntityContext.findBillEntity(context, V_Currency.class, this);
    }
    
    @Override
    public V_Currency loadNotNull() throws Throwable {
        // Same as load(), except that a null result is handed to throwBillEntityNotNullError
        // without a key.
        V_Currency result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_Currency.class);
        }
        return result;
    }
    
}
