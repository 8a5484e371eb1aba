/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ProfitCenterVoucher(CO_ProfitCenterVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ProfitCenterVoucher_Loader extends AbstractBillLoader<CO_ProfitCenterVoucher_Loader> {
 
    /**
     * Passes the CO_ProfitCenterVoucher key constant to the base loader; the constructor is
     * protected, and CO_ProfitCenterVoucher.load creates it.
     */
    protected CO_ProfitCenterVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ProfitCenterVoucher.CO_ProfitCenterVoucher);
    }
    
    /**
     * Loads by key alone. A condition set earlier on the loader causes an Exception, and a bill
     * that is not found is passed to throwBillEntityNotNullError with the key instead of returned
     * as null.
     */
    public CO_ProfitCenterVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ProfitCenterVoucher result = EntityContext.findBillEntity(context, CO_ProfitCenterVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ProfitCenterVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ProfitCenterVoucher load() throws Throwable {
        // Uses the loader itself as the query for findBillEntity, so the conditions set on it
        // choose the bill; the result may be null.
        return EntityContext.findBillEntity(context, CO_ProfitCenterVoucher.class, this);
    }
    
    @Override
    public CO_ProfitCenterVoucher loadNotNull() throws Throwable {
        // Runs load() and sends a null result to throwBillEntityNotNullError without a key,
        // because the search was by condition rather than by key.
        CO_ProfitCenterVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ProfitCenterVoucher.class);
        }
        return result;
    }
    
}
