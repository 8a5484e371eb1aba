/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_ScheduleMaintaincePlan(PM_ScheduleMaintaincePlan)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_ScheduleMaintaincePlan_Loader extends AbstractBillLoader<PM_ScheduleMaintaincePlan_Loader> {
 
    /**
     * Binds the base loader to the PM_ScheduleMaintaincePlan form key, so the queries it builds
     * target that bill.
     */
    protected PM_ScheduleMaintaincePlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_ScheduleMaintaincePlan.PM_ScheduleMaintaincePlan);
    }
    
    /**
     * Looks up one bill by key. It throws if a condition was set on the loader first, and a
     * missing bill raises the not-null error rather than returning null.
     */
    public PM_ScheduleMaintaincePlan load(Long primaryValue) throws Throwable {
        // findBillEntity below gets only the key, so a condition set earlier would not take part
        // in the lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_ScheduleMaintaincePlan result = EntityContext.findBillEntity(context, PM_ScheduleMaintaincePlan.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_ScheduleMaintaincePlan.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_ScheduleMaintaincePlan load() throws Throwable {
        // Passes the loader itself, so findBillEntity can use the conditions set on it. The result
        // may be null.
        return EntityContext.findBillEntity(context, PM_ScheduleMaintaincePlan.class, this);
    }
    
    @Override
    public PM_ScheduleMaintaincePlan loadNotNull() throws Throwable {
        // This runs the same query as load(); a null result becomes an error instead of being
        // returned.
        PM_ScheduleMaintaincePlan result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_ScheduleMaintaincePlan.class);
        }
        return result;
    }
    
}
