/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_MaintenancePlan(PM_MaintenancePlan)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenancePlan_Loader extends AbstractBillLoader<PM_MaintenancePlan_Loader> {
 
    /**
     * Hands the PM_MaintenancePlan form key to the base loader, which ties every search made
     * through this loader to that bill.
     */
    protected PM_MaintenancePlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_MaintenancePlan.PM_MaintenancePlan);
    }
    
    /**
     * Fetches one bill by primary key; a null result from findBillEntity is passed to
     * throwBillEntityNotNullError together with the key that was asked for.
     */
    public PM_MaintenancePlan load(Long primaryValue) throws Throwable {
        // findBillEntity below gets only the key and not this loader, so a where condition set
        // earlier would be dropped; the method refuses instead.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_MaintenancePlan result = EntityContext.findBillEntity(context, PM_MaintenancePlan.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_MaintenancePlan.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_MaintenancePlan load() throws Throwable {
        // Passes this loader to findBillEntity so the conditions set on it drive the search; the
        // result can be null.
        return EntityContext.findBillEntity(context, PM_MaintenancePlan.class, this);
    }
    
    @Override
    public PM_MaintenancePlan loadNotNull() throws Throwable {
        // Same search as load(), but a null result is reported through
        // throwBillEntityNotNullError.
        PM_MaintenancePlan result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_MaintenancePlan.class);
        }
        return result;
    }
    
}
