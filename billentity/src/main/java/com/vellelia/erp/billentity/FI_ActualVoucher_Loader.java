/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_ActualVoucher(FI_ActualVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_ActualVoucher_Loader extends AbstractBillLoader<FI_ActualVoucher_Loader> {
 
    /**
     * Ties this loader to the form key held in FI_ActualVoucher.
     */
    protected FI_ActualVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_ActualVoucher.FI_ActualVoucher);
    }
    
    /**
     * Records a condition on the ID field through addFieldValue and returns this, so it chains
     * before load() or loadNotNull().
     */
    public FI_ActualVoucher_Loader ID(Long value) throws Throwable {
        addFieldValue(FI_ActualVoucher.ID, value);
        return this;
    }
    
    /**
     * Primary-key lookup; it is refused when a where expression is already set, so the key is the
     * only criterion.
     */
    public FI_ActualVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_ActualVoucher result = EntityContext.findBillEntity(context, FI_ActualVoucher.class, primaryValue);
        // A null result is passed to the error helper along with the class and the requested key.
        if (result == null) {
            throwBillEntityNotNullError(FI_ActualVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_ActualVoucher load() throws Throwable {
        // Uses the conditions collected on this loader, such as those from ID(...); returns null
        // when nothing matches.
        return EntityContext.findBillEntity(context, FI_ActualVoucher.class, this);
    }
    
    @Override
    public FI_ActualVoucher loadNotNull() throws Throwable {
        // Same as load() but reports a missing voucher through the error helper instead of
        // returning null.
        FI_ActualVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_ActualVoucher.class);
        }
        return result;
    }
    
}
