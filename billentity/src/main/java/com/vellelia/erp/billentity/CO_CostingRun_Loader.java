/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostingRun(CO_CostingRun)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostingRun_Loader extends AbstractBillLoader<CO_CostingRun_Loader> {
 
    /**
     * Ties the base loader to the CO_CostingRun form key.
     */
    protected CO_CostingRun_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_CostingRun.CO_CostingRun);
    }
    
    /**
     * Each condition method calls addFieldValue with the field key and value, then returns this
     * loader. Calls chain, for example
     * CO_CostingRun.loader(ctx).CompanyCodeID(c).PlantID(p).FiscalYear(y).load().
     */
    public CO_CostingRun_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(CO_CostingRun.CompanyCodeID, value);
        return this;
    }
    
    /**
     * The period is passed as an int condition. FiscalYear and FiscalYearPeriod are separate keys,
     * and each is added only when its method is called.
     */
    public CO_CostingRun_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_CostingRun.FiscalPeriod, value);
        return this;
    }
    
    public CO_CostingRun_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_CostingRun.FiscalYear, value);
        return this;
    }
    
    public CO_CostingRun_Loader FiscalYearPeriod(int value) throws Throwable {
        addFieldValue(CO_CostingRun.FiscalYearPeriod, value);
        return this;
    }
    
    public CO_CostingRun_Loader PlantID(Long value) throws Throwable {
        addFieldValue(CO_CostingRun.PlantID, value);
        return this;
    }
    
    /**
     * Refuses a key lookup when whereExpression is set, so a key cannot be combined with field
     * conditions. A miss goes to throwBillEntityNotNullError with the class and the key.
     */
    public CO_CostingRun load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostingRun result = EntityContext.findBillEntity(context, CO_CostingRun.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_CostingRun.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostingRun load() throws Throwable {
        // Looks up the bill matching the gathered conditions and may return null.
        return EntityContext.findBillEntity(context, CO_CostingRun.class, this);
    }
    
    @Override
    public CO_CostingRun loadNotNull() throws Throwable {
        // Same as load(), but a null result is passed to throwBillEntityNotNullError.
        CO_CostingRun result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostingRun.class);
        }
        return result;
    }
    
}
