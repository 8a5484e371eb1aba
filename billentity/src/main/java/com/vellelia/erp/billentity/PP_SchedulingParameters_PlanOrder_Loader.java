/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_SchedulingParameters_PlanOrder(PP_SchedulingParameters_PlanOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingParameters_PlanOrder_Loader extends AbstractBillLoader<PP_SchedulingParameters_PlanOrder_Loader> {
 
    /**
     * Binds the loader to the PP_SchedulingParameters_PlanOrder form key.
     */
    protected PP_SchedulingParameters_PlanOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_SchedulingParameters_PlanOrder.PP_SchedulingParameters_PlanOrder);
    }
    
    /**
     * Records PlanOrderParameterSetID as a condition and returns this so further setters and
     * load() can be chained.
     */
    public PP_SchedulingParameters_PlanOrder_Loader PlanOrderParameterSetID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_PlanOrder.PlanOrderParameterSetID, value);
        return this;
    }
    
    public PP_SchedulingParameters_PlanOrder_Loader PlantID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_PlanOrder.PlantID, value);
        return this;
    }
    
    public PP_SchedulingParameters_PlanOrder_Loader ProductionSchedulerID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_PlanOrder.ProductionSchedulerID, value);
        return this;
    }
    
    /**
     * Primitive int parameter, so this condition cannot be null, unlike the Long-valued setters.
     */
    public PP_SchedulingParameters_PlanOrder_Loader SchedulingParasOrderType(int value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_PlanOrder.SchedulingParasOrderType, value);
        return this;
    }
    
    public PP_SchedulingParameters_PlanOrder load(Long primaryValue) throws Throwable {
        // A key lookup throws once whereExpression is non-null; the message says no other
        // condition may precede a primary-key fetch.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_SchedulingParameters_PlanOrder result = EntityContext.findBillEntity(context, PP_SchedulingParameters_PlanOrder.class, primaryValue);
        // An empty result is handed to throwBillEntityNotNullError together with the requested
        // key.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingParameters_PlanOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_SchedulingParameters_PlanOrder load() throws Throwable {
        // Uses this loader's recorded conditions as the criteria; the result may be null, which
        // loadNotNull checks.
        return EntityContext.findBillEntity(context, PP_SchedulingParameters_PlanOrder.class, this);
    }
    
    @Override
    public PP_SchedulingParameters_PlanOrder loadNotNull() throws Throwable {
        PP_SchedulingParameters_PlanOrder result = load();
        // Reports an empty condition search through the not-null error, without a key since none
        // was given.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingParameters_PlanOrder.class);
        }
        return result;
    }
    
}
