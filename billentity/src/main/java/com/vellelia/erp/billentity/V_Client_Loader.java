/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Client(V_Client)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Client_Loader extends AbstractBillLoader<V_Client_Loader> {
 
    /**
     * Binds the loader to the context and to the V_Client form key.
     */
    protected V_Client_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Client.V_Client);
    }
    
    @Override
    public boolean existCluster() {
        return false;
    }
    
    @Override
    public String clusterKey() {
        return "";
    }
    
    /**
     * Adds an equality condition on Code and returns this for chaining; once any condition is set,
     * load(Long) refuses to run, so use load() or loadNotNull() after it.
     */
    public V_Client_Loader Code(String value) throws Throwable {
        addFieldValue(V_Client.Code, value);
        return this;
    }
    
    /**
     * Key lookup, allowed only when no condition has been added; an unknown key raises an error.
     */
    public V_Client load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Client result = EntityContext.findBillEntity(context, V_Client.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_Client.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Client load() throws Throwable {
        // Searches with the conditions on this loader; a null result goes back to the caller
        // unchanged.
        return EntityContext.findBillEntity(context, V_Client.class, this);
    }
    
    @Override
    public V_Client loadNotNull() throws Throwable {
        // Calls load() and turns null into an error.
        V_Client result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_Client.class);
        }
        return result;
    }
    
}
