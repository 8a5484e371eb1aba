/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MLCostInitialize(CO_MLCostInitialize)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MLCostInitialize_Loader extends AbstractBillLoader<CO_MLCostInitialize_Loader> {
 
    /**
     * Binds the loader to a context and to the CO_MLCostInitialize form key, which the inherited
     * loading logic uses to pick the bill to search.
     */
    protected CO_MLCostInitialize_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MLCostInitialize.CO_MLCostInitialize);
    }
    
    /**
     * Each field method adds one condition through addFieldValue and returns this, so conditions
     * can be chained before load() or loadNotNull().
     */
    public CO_MLCostInitialize_Loader CostCompStructureID(Long value) throws Throwable {
        addFieldValue(CO_MLCostInitialize.CostCompStructureID, value);
        return this;
    }
    
    public CO_MLCostInitialize_Loader FiscalYearPeriod(int value) throws Throwable {
        addFieldValue(CO_MLCostInitialize.FiscalYearPeriod, value);
        return this;
    }
    
    public CO_MLCostInitialize_Loader InitCompanyCodeID(Long value) throws Throwable {
        addFieldValue(CO_MLCostInitialize.InitCompanyCodeID, value);
        return this;
    }
    
    public CO_MLCostInitialize_Loader InitPlantID(Long value) throws Throwable {
        addFieldValue(CO_MLCostInitialize.InitPlantID, value);
        return this;
    }
    
    public CO_MLCostInitialize_Loader IsImpFileData(int value) throws Throwable {
        addFieldValue(CO_MLCostInitialize.IsImpFileData, value);
        return this;
    }
    
    /**
     * Looks up a single bill by primary key, and refuses to run once whereExpression holds a
     * condition, because field conditions can't be combined with a key lookup; a missing bill goes
     * to throwBillEntityNotNullError instead of coming back as null.
     */
    public CO_MLCostInitialize load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MLCostInitialize result = EntityContext.findBillEntity(context, CO_MLCostInitialize.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MLCostInitialize.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill matching the conditions collected on this loader; the result can be null when
     * nothing matches.
     */
    @Override
    public CO_MLCostInitialize load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_MLCostInitialize.class, this);
    }
    
    /**
     * Runs the same lookup as load(), but passes a null result to throwBillEntityNotNullError
     * instead of returning it.
     */
    @Override
    public CO_MLCostInitialize loadNotNull() throws Throwable {
        CO_MLCostInitialize result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MLCostInitialize.class);
        }
        return result;
    }
    
}
