/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_UnitCostEstimate(PS_UnitCostEstimate)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_UnitCostEstimate_Loader extends AbstractBillLoader<PS_UnitCostEstimate_Loader> {
 
    /**
     * Ties the loader to the PS_UnitCostEstimate form key, and the base class uses that key to
     * find the data.
     */
    protected PS_UnitCostEstimate_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_UnitCostEstimate.PS_UnitCostEstimate);
    }
    
    /**
     * Each condition method records field and value through addFieldValue and returns this, so
     * calls can be chained before load() or loadNotNull().
     */
    public PS_UnitCostEstimate_Loader ActivityID(Long value) throws Throwable {
        addFieldValue(PS_UnitCostEstimate.ActivityID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a fiscal year can never be passed as null.
     */
    public PS_UnitCostEstimate_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(PS_UnitCostEstimate.FiscalYear, value);
        return this;
    }
    
    public PS_UnitCostEstimate_Loader ProjectID(Long value) throws Throwable {
        addFieldValue(PS_UnitCostEstimate.ProjectID, value);
        return this;
    }
    
    public PS_UnitCostEstimate_Loader VersionID(Long value) throws Throwable {
        addFieldValue(PS_UnitCostEstimate.VersionID, value);
        return this;
    }
    
    /**
     * Rejected once any condition has been recorded. For example,
     * loader(ctx).VersionID(v).load(key) would fail here, because a key lookup cannot be combined
     * with field filters.
     */
    public PS_UnitCostEstimate load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_UnitCostEstimate result = EntityContext.findBillEntity(context, PS_UnitCostEstimate.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_UnitCostEstimate.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_UnitCostEstimate load() throws Throwable {
        // Looks up the bill from all the conditions chained on this loader. The result is null
        // when none matches.
        return EntityContext.findBillEntity(context, PS_UnitCostEstimate.class, this);
    }
    
    @Override
    public PS_UnitCostEstimate loadNotNull() throws Throwable {
        // Same search as load(), but a null result is passed to throwBillEntityNotNullError. No
        // key is given because the search used conditions.
        PS_UnitCostEstimate result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_UnitCostEstimate.class);
        }
        return result;
    }
    
}
