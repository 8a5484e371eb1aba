/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_WorkCenter(V_WorkCenter)加载器<br>
 * 
 * @author 示例团队
 */
public class V_WorkCenter_Loader extends AbstractBillLoader<V_WorkCenter_Loader> {
 
    /**
     * Hands the context and the form key constant V_WorkCenter.V_WorkCenter to the base loader,
     * which uses that key for every lookup this loader makes.
     */
    protected V_WorkCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_WorkCenter.V_WorkCenter);
    }
    
    /**
     * Looks up one record by primary key. It refuses to run if a where expression is already set,
     * with the message "no other conditions may be set before loading by primary key".
     */
    public V_WorkCenter load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_WorkCenter result = EntityContext.findBillEntity(context, V_WorkCenter.class, primaryValue);
        // A missing record is passed, with the requested key, to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(V_WorkCenter.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_WorkCenter load() throws Throwable {
        // Passes the loader itself, so findBillEntity can use whatever conditions it holds.
        return EntityContext.findBillEntity(context, V_WorkCenter.class, this);
    }
    
    @Override
    public V_WorkCenter loadNotNull() throws Throwable {
        // Same lookup as load(). A null result goes to throwBillEntityNotNullError without a key,
        // because none was given.
        V_WorkCenter result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_WorkCenter.class);
        }
        return result;
    }
    
}
