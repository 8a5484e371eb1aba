/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_ExchangeRateType(V_ExchangeRateType)加载器<br>
 * 
 * @author 示例团队
 */
public class V_ExchangeRateType_Loader extends AbstractBillLoader<V_ExchangeRateType_Loader> {
 
    /**
     * Reached from V_ExchangeRateType.loader. It passes the form key to the base loader.
     */
    protected V_ExchangeRateType_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_ExchangeRateType.V_ExchangeRateType);
    }
    
    /**
     * Looks up by primary key. It is rejected with an Exception if whereExpression is already set,
     * because this lookup does not combine with conditions.
     */
    public V_ExchangeRateType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_ExchangeRateType result = EntityContext.findBillEntity(context, V_ExchangeRateType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_ExchangeRateType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Applies the same guard and message as load(Long), even though this lookup goes by code
     * through findBillEntityByCode.
     */
    public V_ExchangeRateType loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_ExchangeRateType result = EntityContext.findBillEntityByCode(context, V_ExchangeRateType.class, code);
        if (result == null) {
            // On a miss, the code is first stored as a field value on the loader. This is needed
            // because the error call below receives only the class, whereas load(Long) also passes
            // the key.
            addFieldValue(V_ExchangeRateType.Code, code);
            throwBillEntityNotNullError(V_ExchangeRateType.class);
        }
        return result;
    }
    
    @Override
    public V_ExchangeRateType load() throws Throwable {
        // Queries with the loader's own conditions and returns null when nothing matches.
        return EntityContext.findBillEntity(context, V_ExchangeRateType.class, this);
    }
    
    @Override
    public V_ExchangeRateType loadNotNull() throws Throwable {
        // Wraps load() and reports a null result through throwBillEntityNotNullError, passing the
        // class only.
        V_ExchangeRateType result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_ExchangeRateType.class);
        }
        return result;
    }
    
}
