/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_AccrualBadDebt(FI_AccrualBadDebt)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_AccrualBadDebt_Loader extends AbstractBillLoader<FI_AccrualBadDebt_Loader> {
 
    /**
     * Ties this loader to the form key held in FI_AccrualBadDebt.
     */
    protected FI_AccrualBadDebt_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_AccrualBadDebt.FI_AccrualBadDebt);
    }
    
    /**
     * Key lookup refuses to run once a where expression exists on this loader, so the primary key
     * alone selects the bill.
     */
    public FI_AccrualBadDebt load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_AccrualBadDebt result = EntityContext.findBillEntity(context, FI_AccrualBadDebt.class, primaryValue);
        // When nothing is found, the error helper is given the entity class and the key that was
        // requested.
        if (result == null) {
            throwBillEntityNotNullError(FI_AccrualBadDebt.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_AccrualBadDebt load() throws Throwable {
        // Condition-based lookup: the loader passes itself as the source of conditions, and null
        // means no match.
        return EntityContext.findBillEntity(context, FI_AccrualBadDebt.class, this);
    }
    
    @Override
    public FI_AccrualBadDebt loadNotNull() throws Throwable {
        // Reuses load() and reports a missing result through the error helper, without a key
        // because none was supplied.
        FI_AccrualBadDebt result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_AccrualBadDebt.class);
        }
        return result;
    }
    
}
