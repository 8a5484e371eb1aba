/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_AccountChart(V_AccountChart)加载器<br>
 * 
 * @author 示例团队
 */
public class V_AccountChart_Loader extends AbstractBillLoader<V_AccountChart_Loader> {
 
    /**
     * Binds the loader to the context and to the V_AccountChart form key, which the inherited
     * condition building and lookup both use.
     */
    protected V_AccountChart_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_AccountChart.V_AccountChart);
    }
    
    /**
     * Looks up a single bill by primary key, and refuses to run if any where condition was added
     * first, so a key lookup never mixes with other filters.
     */
    public V_AccountChart load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_AccountChart result = EntityContext.findBillEntity(context, V_AccountChart.class, primaryValue);
        if (result == null) {
            // When no bill has this key, this raises an error instead of letting null reach the
            // caller.
            throwBillEntityNotNullError(V_AccountChart.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_AccountChart load() throws Throwable {
        // Passes this loader itself to the lookup, so the conditions gathered on it drive the
        // search; the result is handed back as is, even when null.
        return EntityContext.findBillEntity(context, V_AccountChart.class, this);
    }
    
    @Override
    public V_AccountChart loadNotNull() throws Throwable {
        // Runs the same search as load(), then turns a null result into an error.
        V_AccountChart result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_AccountChart.class);
        }
        return result;
    }
    
}
