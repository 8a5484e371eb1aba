/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_TransMBetweenCompany(AM_TransMBetweenCompany)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_TransMBetweenCompany_Loader extends AbstractBillLoader<AM_TransMBetweenCompany_Loader> {
 
    /**
     * Loads AM_TransMBetweenCompany bills through EntityContext.findBillEntity, either by primary
     * key or by the conditions built up on the loader itself. The constructor binds the context
     * and the form key. load(Long) refuses to run once a where expression exists, so a key lookup
     * never mixes with other conditions. When a lookup finds nothing, load(Long) and loadNotNull
     * pass the case to throwBillEntityNotNullError.
     */
    protected AM_TransMBetweenCompany_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_TransMBetweenCompany.AM_TransMBetweenCompany);
    }
    
    public AM_TransMBetweenCompany load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_TransMBetweenCompany result = EntityContext.findBillEntity(context, AM_TransMBetweenCompany.class, primaryValue);
        // A null result is routed to throwBillEntityNotNullError together with the key.
        if (result == null) {
            throwBillEntityNotNullError(AM_TransMBetweenCompany.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_TransMBetweenCompany load() throws Throwable {
        // Passes the loader itself as the query, so any conditions set on it select the bill. The
        // result may be null.
        return EntityContext.findBillEntity(context, AM_TransMBetweenCompany.class, this);
    }
    
    @Override
    public AM_TransMBetweenCompany loadNotNull() throws Throwable {
        // Uses the same condition-based lookup as load() and sends a null result to the error
        // helper without a key.
        AM_TransMBetweenCompany result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_TransMBetweenCompany.class);
        }
        return result;
    }
    
}
