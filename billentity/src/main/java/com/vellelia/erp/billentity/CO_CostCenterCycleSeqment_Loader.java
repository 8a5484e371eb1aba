/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostCenterCycleSeqment(CO_CostCenterCycleSeqment)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostCenterCycleSeqment_Loader extends AbstractBillLoader<CO_CostCenterCycleSeqment_Loader> {
 
    /**
     * Hands the base loader this bill's form key constant, so queries built by the loader target
     * that bill.
     */
    protected CO_CostCenterCycleSeqment_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_CostCenterCycleSeqment.CO_CostCenterCycleSeqment);
    }
    
    /**
     * Looks up one bill by primary key. If a where condition was already set on this loader, it
     * throws before any lookup, so a key load is never combined with filters.
     */
    public CO_CostCenterCycleSeqment load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostCenterCycleSeqment result = EntityContext.findBillEntity(context, CO_CostCenterCycleSeqment.class, primaryValue);
        if (result == null) {
            // A key with no matching bill is reported through throwBillEntityNotNullError, with
            // the key included.
            throwBillEntityNotNullError(CO_CostCenterCycleSeqment.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostCenterCycleSeqment load() throws Throwable {
        // Passes the loader itself, so the conditions set on it drive the search; the result may
        // be null.
        return EntityContext.findBillEntity(context, CO_CostCenterCycleSeqment.class, this);
    }
    
    @Override
    public CO_CostCenterCycleSeqment loadNotNull() throws Throwable {
        // Same search as load(), but an absent bill is reported instead of returned as null.
        CO_CostCenterCycleSeqment result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostCenterCycleSeqment.class);
        }
        return result;
    }
    
}
