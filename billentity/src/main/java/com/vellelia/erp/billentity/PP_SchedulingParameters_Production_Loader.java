/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_SchedulingParameters_Production(PP_SchedulingParameters_Production)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingParameters_Production_Loader extends AbstractBillLoader<PP_SchedulingParameters_Production_Loader> {
 
    /**
     * Ties the loader to the PP_SchedulingParameters_Production form key.
     */
    protected PP_SchedulingParameters_Production_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_SchedulingParameters_Production.PP_SchedulingParameters_Production);
    }
    
    /**
     * Adds PlantID as a field condition and returns this, e.g.
     * loader(ctx).PlantID(p).ProductionOrderTypeID(t).load().
     */
    public PP_SchedulingParameters_Production_Loader PlantID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Production.PlantID, value);
        return this;
    }
    
    /**
     * ProductOrderTypeID is a different key from ProductionOrderTypeID below; calling the wrong
     * setter filters on the other field.
     */
    public PP_SchedulingParameters_Production_Loader ProductOrderTypeID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Production.ProductOrderTypeID, value);
        return this;
    }
    
    public PP_SchedulingParameters_Production_Loader ProductionOrderTypeID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Production.ProductionOrderTypeID, value);
        return this;
    }
    
    public PP_SchedulingParameters_Production_Loader ProductionSchedulerID(Long value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Production.ProductionSchedulerID, value);
        return this;
    }
    
    /**
     * A primitive int, so this condition can never be null, unlike the Long setters.
     */
    public PP_SchedulingParameters_Production_Loader SchedulingParasOrderType(int value) throws Throwable {
        addFieldValue(PP_SchedulingParameters_Production.SchedulingParasOrderType, value);
        return this;
    }
    
    public PP_SchedulingParameters_Production load(Long primaryValue) throws Throwable {
        // Blocks a key lookup once whereExpression is non-null, so run load(Long) on a loader that
        // has no other conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_SchedulingParameters_Production result = EntityContext.findBillEntity(context, PP_SchedulingParameters_Production.class, primaryValue);
        // An empty result is reported through throwBillEntityNotNullError with the requested key.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingParameters_Production.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_SchedulingParameters_Production load() throws Throwable {
        // Searches with the conditions recorded on this loader and may return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, PP_SchedulingParameters_Production.class, this);
    }
    
    @Override
    public PP_SchedulingParameters_Production loadNotNull() throws Throwable {
        PP_SchedulingParameters_Production result = load();
        // Converts an empty condition search into the not-null error; no key is passed because
        // none was used.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingParameters_Production.class);
        }
        return result;
    }
    
}
