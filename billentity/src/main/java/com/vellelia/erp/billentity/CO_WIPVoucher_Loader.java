/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_WIPVoucher(CO_WIPVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_WIPVoucher_Loader extends AbstractBillLoader<CO_WIPVoucher_Loader> {
 
    /**
     * Binds the loader to the "CO_WIPVoucher" form key held by the bill class.
     */
    protected CO_WIPVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_WIPVoucher.CO_WIPVoucher);
    }
    
    /**
     * Each condition method records a field value through addFieldValue and returns this, so calls
     * chain, such as loader(ctx).FiscalYear(y).FiscalPeriod(p).load().
     */
    public CO_WIPVoucher_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_WIPVoucher.FiscalPeriod, value);
        return this;
    }
    
    public CO_WIPVoucher_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_WIPVoucher.FiscalYear, value);
        return this;
    }
    
    public CO_WIPVoucher_Loader IsValID(int value) throws Throwable {
        addFieldValue(CO_WIPVoucher.IsValID, value);
        return this;
    }
    
    public CO_WIPVoucher_Loader ProductionOrderID(Long value) throws Throwable {
        addFieldValue(CO_WIPVoucher.ProductionOrderID, value);
        return this;
    }
    
    /**
     * Loading by key refuses a loader whose where expression is already set. If no bill matches
     * the key, the miss goes to throwBillEntityNotNullError with the key.
     */
    public CO_WIPVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_WIPVoucher result = EntityContext.findBillEntity(context, CO_WIPVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_WIPVoucher.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions recorded on this loader. It may return null when nothing
     * matches.
     */
    @Override
    public CO_WIPVoucher load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_WIPVoucher.class, this);
    }
    
    /**
     * Calls load() and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public CO_WIPVoucher loadNotNull() throws Throwable {
        CO_WIPVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_WIPVoucher.class);
        }
        return result;
    }
    
}
