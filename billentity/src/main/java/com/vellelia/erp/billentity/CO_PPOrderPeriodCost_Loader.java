/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_PPOrderPeriodCost(CO_PPOrderPeriodCost)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderPeriodCost_Loader extends AbstractBillLoader<CO_PPOrderPeriodCost_Loader> {
 
    /**
     * Binds the loader to the context and to the CO_PPOrderPeriodCost form key. It is reached
     * through CO_PPOrderPeriodCost.loader.
     */
    protected CO_PPOrderPeriodCost_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_PPOrderPeriodCost.CO_PPOrderPeriodCost);
    }
    
    /**
     * Each filter method adds one field condition under a header key and returns this, so filters
     * can be chained before load().
     */
    public CO_PPOrderPeriodCost_Loader ControllingAreaID(Long value) throws Throwable {
        addFieldValue(CO_PPOrderPeriodCost.ControllingAreaID, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost_Loader DynOrderID(Long value) throws Throwable {
        addFieldValue(CO_PPOrderPeriodCost.DynOrderID, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_PPOrderPeriodCost.FiscalPeriod, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_PPOrderPeriodCost.FiscalYear, value);
        return this;
    }
    
    /**
     * Finds one bill by primary key. It refuses to run once whereExpression is set, and when
     * nothing matches it throws through throwBillEntityNotNullError instead of returning null.
     */
    public CO_PPOrderPeriodCost load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_PPOrderPeriodCost result = EntityContext.findBillEntity(context, CO_PPOrderPeriodCost.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_PPOrderPeriodCost.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_PPOrderPeriodCost load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_PPOrderPeriodCost.class, this);
    }
    
    @Override
    public CO_PPOrderPeriodCost loadNotNull() throws Throwable {
        CO_PPOrderPeriodCost result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_PPOrderPeriodCost.class);
        }
        return result;
    }
    
}
