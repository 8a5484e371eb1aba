/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * T_Code(T_Code)加载器<br>
 * 
 * @author 示例团队
 */
public class T_Code_Loader extends AbstractBillLoader<T_Code_Loader> {
 
    /**
     * Binds the loader to the context and to the T_Code bill key.
     */
    protected T_Code_Loader(RichDocumentContext context) throws Throwable {
        super(context, T_Code.T_Code);
    }
    
    /**
     * Records a Code field value on this loader and returns the loader, so it can be chained
     * before load or loadNotNull.
     */
    public T_Code_Loader Code(String value) throws Throwable {
        addFieldValue(T_Code.Code, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It throws a checked Exception once a where expression is set. A miss is
     * passed to throwBillEntityNotNullError together with the key.
     */
    public T_Code load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        T_Code result = EntityContext.findBillEntity(context, T_Code.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(T_Code.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup by code, with the same guard. On a miss the code is recorded as a Code field value
     * first, because the following error call is given only the class.
     */
    public T_Code loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        T_Code result = EntityContext.findBillEntityByCode(context, T_Code.class, code);
        if (result == null) {
            addFieldValue(T_Code.Code, code);
            throwBillEntityNotNullError(T_Code.class);
        }
        return result;
    }
    
    /**
     * Runs the query from the conditions collected on this loader. It can return null.
     */
    @Override
    public T_Code load() throws Throwable {
        return EntityContext.findBillEntity(context, T_Code.class, this);
    }
    
    /**
     * Calls load(), and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public T_Code loadNotNull() throws Throwable {
        T_Code result = load();
        if (result == null) {
            throwBillEntityNotNullError(T_Code.class);
        }
        return result;
    }
    
}
