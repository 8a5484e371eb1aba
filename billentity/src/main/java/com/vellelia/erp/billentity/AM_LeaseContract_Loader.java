/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_LeaseContract(AM_LeaseContract)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_LeaseContract_Loader extends AbstractBillLoader<AM_LeaseContract_Loader> {
 
    /**
     * Binds the loader to the AM_LeaseContract form key. Callers reach it through
     * AM_LeaseContract.load.
     */
    protected AM_LeaseContract_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_LeaseContract.AM_LeaseContract);
    }
    
    public AM_LeaseContract load(Long primaryValue) throws Throwable {
        // Lookup by primary key is refused once any where condition is already set.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_LeaseContract result = EntityContext.findBillEntity(context, AM_LeaseContract.class, primaryValue);
        // A missing bill goes to throwBillEntityNotNullError. If that call returns, the result is
        // null.
        if (result == null) {
            throwBillEntityNotNullError(AM_LeaseContract.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_LeaseContract load() throws Throwable {
        // Uses the conditions set on this loader. This call may return null.
        return EntityContext.findBillEntity(context, AM_LeaseContract.class, this);
    }
    
    @Override
    public AM_LeaseContract loadNotNull() throws Throwable {
        // Reuses load(), and routes an empty result to throwBillEntityNotNullError.
        AM_LeaseContract result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_LeaseContract.class);
        }
        return result;
    }
    
}
