/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ProfitCenterVoucher(ProfitCenterVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class ProfitCenterVoucher_Loader extends AbstractBillLoader<ProfitCenterVoucher_Loader> {
 
    /**
     * Binds the loader to the ProfitCenterVoucher form key.
     */
    protected ProfitCenterVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, ProfitCenterVoucher.ProfitCenterVoucher);
    }
    
    /**
     * Adds a BillID condition through addFieldValue and returns this, e.g.
     * loader(ctx).BillID(7L).loadNotNull().
     */
    public ProfitCenterVoucher_Loader BillID(Long value) throws Throwable {
        addFieldValue(ProfitCenterVoucher.BillID, value);
        return this;
    }
    
    public ProfitCenterVoucher load(Long primaryValue) throws Throwable {
        // Key-based loading does not run once a where-condition exists on this loader. It fails
        // with an exception rather than ignoring that condition.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ProfitCenterVoucher result = EntityContext.findBillEntity(context, ProfitCenterVoucher.class, primaryValue);
        // A key with no matching voucher is routed to throwBillEntityNotNullError together with
        // the key.
        if (result == null) {
            throwBillEntityNotNullError(ProfitCenterVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ProfitCenterVoucher load() throws Throwable {
        // Passes the loader itself, so conditions such as the one from BillID(...) decide the
        // result; null is returned unchanged.
        return EntityContext.findBillEntity(context, ProfitCenterVoucher.class, this);
    }
    
    @Override
    public ProfitCenterVoucher loadNotNull() throws Throwable {
        // Wraps load() so that an empty result goes to throwBillEntityNotNullError instead of
        // reaching the caller.
        ProfitCenterVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(ProfitCenterVoucher.class);
        }
        return result;
    }
    
}
