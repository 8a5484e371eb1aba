/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * TCode(TCode)加载器<br>
 * 
 * @author 示例团队
 */
public class TCode_Loader extends AbstractBillLoader<TCode_Loader> {
 
    /**
     * Binds the loader to the context and to the TCode bill key, which the inherited query
     * machinery uses.
     */
    protected TCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, TCode.TCode);
    }
    
    /**
     * Records a value for the Code field on this loader. It returns the same loader so calls can
     * be chained, as in loader(ctx).Code(value).loadNotNull().
     */
    public TCode_Loader Code(String value) throws Throwable {
        addFieldValue(TCode.Code, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It refuses to run once a where expression is set on this loader, and
     * throws a checked Exception in that case. A miss is passed to throwBillEntityNotNullError
     * together with the key.
     */
    public TCode load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TCode result = EntityContext.findBillEntity(context, TCode.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(TCode.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup by code, with the same guard against a set where expression. On a miss the code is
     * first recorded as a Code field value on this loader, because the error call that follows is
     * given only the class.
     */
    public TCode loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TCode result = EntityContext.findBillEntityByCode(context, TCode.class, code);
        if (result == null) {
            addFieldValue(TCode.Code, code);
            throwBillEntityNotNullError(TCode.class);
        }
        return result;
    }
    
    /**
     * Runs the query built from the conditions collected on this loader. It can return null when
     * nothing matches.
     */
    @Override
    public TCode load() throws Throwable {
        return EntityContext.findBillEntity(context, TCode.class, this);
    }
    
    /**
     * Same query as load(). A null result is passed to throwBillEntityNotNullError instead of
     * being returned silently.
     */
    @Override
    public TCode loadNotNull() throws Throwable {
        TCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(TCode.class);
        }
        return result;
    }
    
}
