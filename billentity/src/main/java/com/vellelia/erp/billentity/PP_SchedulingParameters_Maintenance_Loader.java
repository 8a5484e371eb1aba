/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_SchedulingParameters_Maintenance(PP_SchedulingParameters_Maintenance)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingParameters_Maintenance_Loader extends AbstractBillLoader<PP_SchedulingParameters_Maintenance_Loader> {
 
    /**
     * Binds the loader to the PP_SchedulingParameters_Maintenance form key, so lookups return only
     * entities of that form.
     */
    protected PP_SchedulingParameters_Maintenance_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_SchedulingParameters_Maintenance.PP_SchedulingParameters_Maintenance);
    }
    
    /**
     * Each condition setter records one field-value pair under the entity's field key and returns
     * this, so calls chain, e.g. loader(ctx).PlantID(p).ProductionSchedulerID(s).load().
     */
    public PP_SchedulingParameters_Maintenance_Loader PlantID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Maintenance.PlantID, value);
        return this;
    }
    
    public PP_SchedulingParameters_Maintenance_Loader ProductionOrderTypeID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Maintenance.ProductionOrderTypeID, value);
        return this;
    }
    
    public PP_SchedulingParameters_Maintenance_Loader ProductionSchedulerID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Maintenance.ProductionSchedulerID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so unlike the Long setters this condition can never be given null.
     */
    public PP_SchedulingParameters_Maintenance_Loader SchedulingParasOrderType(int value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Maintenance.SchedulingParasOrderType, value);
        return this;
    }
    
    public PP_SchedulingParameters_Maintenance load(Long primaryValue) throws Throwable {
        // Refuses a key lookup once whereExpression is non-null; call load(Long) on a new loader
        // rather than after condition setters.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_SchedulingParameters_Maintenance result = EntityContext.findBillEntity(context, PP_SchedulingParameters_Maintenance.class, primaryValue);
        // An empty result goes to throwBillEntityNotNullError along with the key that was asked
        // for.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingParameters_Maintenance.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_SchedulingParameters_Maintenance load() throws Throwable {
        // Searches with the conditions recorded on this loader and may return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, PP_SchedulingParameters_Maintenance.class, this);
    }
    
    @Override
    public PP_SchedulingParameters_Maintenance loadNotNull() throws Throwable {
        PP_SchedulingParameters_Maintenance result = load();
        // Turns an empty result into the not-null error; this overload passes no key because the
        // search used conditions, not a key.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingParameters_Maintenance.class);
        }
        return result;
    }
    
}
