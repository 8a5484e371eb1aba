/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_AccountAllocation(AM_AccountAllocation)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_AccountAllocation_Loader extends AbstractBillLoader<AM_AccountAllocation_Loader> {
 
    /**
     * Protected; reached through AM_AccountAllocation.load, and it passes the form key to the base
     * loader.
     */
    protected AM_AccountAllocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_AccountAllocation.AM_AccountAllocation);
    }
    
    public AM_AccountAllocation load(Long primaryValue) throws Throwable {
        // If a where condition was set earlier on this loader, loading by primary key fails with
        // an Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_AccountAllocation result = EntityContext.findBillEntity(context, AM_AccountAllocation.class, primaryValue);
        // A missing entity is reported through throwBillEntityNotNullError, together with the
        // class and the key that was asked for.
        if (result == null) {
            throwBillEntityNotNullError(AM_AccountAllocation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_AccountAllocation load() throws Throwable {
        // Passes the loader itself, so findBillEntity can use the conditions set on it; the result
        // may be null.
        return EntityContext.findBillEntity(context, AM_AccountAllocation.class, this);
    }
    
    @Override
    public AM_AccountAllocation loadNotNull() throws Throwable {
        // Same lookup as load(), except that a null result is reported as an error.
        AM_AccountAllocation result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_AccountAllocation.class);
        }
        return result;
    }
    
}
