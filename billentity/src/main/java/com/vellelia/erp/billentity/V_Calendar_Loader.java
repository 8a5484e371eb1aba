/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_Calendar(V_Calendar)加载器<br>
 * 
 * @author 示例团队
 */
public class V_Calendar_Loader extends AbstractBillLoader<V_Calendar_Loader> {
 
    /**
     * Binds the loader to the context and to the V_Calendar form key used for the lookups.
     */
    protected V_Calendar_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_Calendar.V_Calendar);
    }
    
    /**
     * A key lookup is refused once any where condition is set, so the key is the only filter.
     */
    public V_Calendar load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_Calendar result = EntityContext.findBillEntity(context, V_Calendar.class, primaryValue);
        if (result == null) {
            // A missing bill becomes an error here, so this method never returns null.
            throwBillEntityNotNullError(V_Calendar.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_Calendar load() throws Throwable {
        // Hands this loader to the lookup so its conditions select the bill; a null result is
        // returned unchanged.
        return EntityContext.findBillEntity(context, V_Calendar.class, this);
    }
    
    @Override
    public V_Calendar loadNotNull() throws Throwable {
        // Same search as load(), with null turned into an error.
        V_Calendar result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_Calendar.class);
        }
        return result;
    }
    
}
