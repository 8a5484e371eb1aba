/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_VoucherClearHistory(FI_VoucherClearHistory)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherClearHistory_Loader extends AbstractBillLoader<FI_VoucherClearHistory_Loader> {
 
    /**
     * Binds the loader to the FI_VoucherClearHistory form key. Field conditions are added
     * afterwards through the chained methods below.
     */
    protected FI_VoucherClearHistory_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_VoucherClearHistory.FI_VoucherClearHistory);
    }
    
    /**
     * Each condition method records one field key and value through addFieldValue and returns
     * this, so several can be chained before load().
     */
    public FI_VoucherClearHistory_Loader ClearHistoryStatus(int value) throws Throwable {
        addFieldValue(FI_VoucherClearHistory.ClearHistoryStatus, value);
        return this;
    }
    
    public FI_VoucherClearHistory_Loader ClearingVoucherID(Long value) throws Throwable {
        addFieldValue(FI_VoucherClearHistory.ClearingVoucherID, value);
        return this;
    }
    
    public FI_VoucherClearHistory_Loader Dtl_ClearingVoucherSOID(Long value) throws Throwable {
        addFieldValue(FI_VoucherClearHistory.Dtl_ClearingVoucherSOID, value);
        return this;
    }
    
    /**
     * A primary-key lookup accepts no other condition, so it throws before querying if
     * whereExpression is already set. A null result is turned into an error through
     * throwBillEntityNotNullError.
     */
    public FI_VoucherClearHistory load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_VoucherClearHistory result = EntityContext.findBillEntity(context, FI_VoucherClearHistory.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_VoucherClearHistory.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_VoucherClearHistory load() throws Throwable {
        // Queries with this loader's conditions and returns null when nothing matches.
        return EntityContext.findBillEntity(context, FI_VoucherClearHistory.class, this);
    }
    
    @Override
    public FI_VoucherClearHistory loadNotNull() throws Throwable {
        // Runs the same query as load(), but passes a null result to throwBillEntityNotNullError
        // instead of returning it.
        FI_VoucherClearHistory result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_VoucherClearHistory.class);
        }
        return result;
    }
    
}
