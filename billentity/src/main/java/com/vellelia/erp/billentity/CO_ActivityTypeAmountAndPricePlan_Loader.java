/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ActivityTypeAmountAndPricePlan(CO_ActivityTypeAmountAndPricePlan)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityTypeAmountAndPricePlan_Loader extends AbstractBillLoader<CO_ActivityTypeAmountAndPricePlan_Loader> {
 
    /**
     * Ties the loader to the context and to this bill's form key, which fixes what the base loader
     * searches.
     */
    protected CO_ActivityTypeAmountAndPricePlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ActivityTypeAmountAndPricePlan.CO_ActivityTypeAmountAndPricePlan);
    }
    
    /**
     * Each condition method records field and value through addFieldValue and returns this, so a
     * query reads
     * loader(ctx).ControllingAreaID(a).VersionID(v).FiscalYear(y).FiscalPeriod(p).load().
     */
    public CO_ActivityTypeAmountAndPricePlan_Loader ActivityTypeID(Long value) throws Throwable {
        addFieldValue(CO_ActivityTypeAmountAndPricePlan.ActivityTypeID, value);
        return this;
    }
    
    public CO_ActivityTypeAmountAndPricePlan_Loader ControllingAreaID(Long value) throws Throwable {
        addFieldValue(CO_ActivityTypeAmountAndPricePlan.ControllingAreaID, value);
        return this;
    }
    
    public CO_ActivityTypeAmountAndPricePlan_Loader CostCenterID(Long value) throws Throwable {
        addFieldValue(CO_ActivityTypeAmountAndPricePlan.CostCenterID, value);
        return this;
    }
    
    /**
     * Fiscal year and period are recorded as int values.
     */
    public CO_ActivityTypeAmountAndPricePlan_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_ActivityTypeAmountAndPricePlan.FiscalPeriod, value);
        return this;
    }
    
    public CO_ActivityTypeAmountAndPricePlan_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_ActivityTypeAmountAndPricePlan.FiscalYear, value);
        return this;
    }
    
    public CO_ActivityTypeAmountAndPricePlan_Loader VersionID(Long value) throws Throwable {
        addFieldValue(CO_ActivityTypeAmountAndPricePlan.VersionID, value);
        return this;
    }
    
    /**
     * Loading by key is refused once a where expression has been set, because the key lookup
     * ignores those conditions; when no bill has the key, the key is passed to
     * throwBillEntityNotNullError.
     */
    public CO_ActivityTypeAmountAndPricePlan load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ActivityTypeAmountAndPricePlan result = EntityContext.findBillEntity(context, CO_ActivityTypeAmountAndPricePlan.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ActivityTypeAmountAndPricePlan.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions collected on this loader and may return null when nothing
     * matches.
     */
    @Override
    public CO_ActivityTypeAmountAndPricePlan load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_ActivityTypeAmountAndPricePlan.class, this);
    }
    
    /**
     * Same search as load(), but an empty result goes to throwBillEntityNotNullError instead of
     * being returned.
     */
    @Override
    public CO_ActivityTypeAmountAndPricePlan loadNotNull() throws Throwable {
        CO_ActivityTypeAmountAndPricePlan result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ActivityTypeAmountAndPricePlan.class);
        }
        return result;
    }
    
}
