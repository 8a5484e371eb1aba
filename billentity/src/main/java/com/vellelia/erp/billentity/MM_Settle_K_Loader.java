/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_Settle_K(MM_Settle_K)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_Settle_K_Loader extends AbstractBillLoader<MM_Settle_K_Loader> {
 
    /**
     * Binds the loader to the MM_Settle_K form key, so every query built through it targets that
     * bill.
     */
    protected MM_Settle_K_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_Settle_K.MM_Settle_K);
    }
    
    /**
     * Fetches one bill by primary key. Key lookups cannot be mixed with field conditions, so a
     * loader that already holds a where expression is rejected with a checked Exception before any
     * lookup.
     */
    public MM_Settle_K load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Settle_K result = EntityContext.findBillEntity(context, MM_Settle_K.class, primaryValue);
        // A missing bill is reported through throwBillEntityNotNullError together with the key
        // that was asked for.
        if (result == null) {
            throwBillEntityNotNullError(MM_Settle_K.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_Settle_K load() throws Throwable {
        // Passes the loader itself, so the conditions collected on it select the bill. The result
        // may be null, which loadNotNull checks.
        return EntityContext.findBillEntity(context, MM_Settle_K.class, this);
    }
    
    @Override
    public MM_Settle_K loadNotNull() throws Throwable {
        MM_Settle_K result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_Settle_K.class);
        }
        return result;
    }
    
}
