/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_MaintenanceSettlementRule(AM_MaintenanceSettlementRule)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_MaintenanceSettlementRule_Loader extends AbstractBillLoader<AM_MaintenanceSettlementRule_Loader> {
 
    /**
     * Binds the loader to the AM_MaintenanceSettlementRule form key, which picks the bills each
     * lookup searches.
     */
    protected AM_MaintenanceSettlementRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_MaintenanceSettlementRule.AM_MaintenanceSettlementRule);
    }
    
    /**
     * Primary key lookup that either returns the bill or raises the not-found error; null is not
     * returned.
     */
    public AM_MaintenanceSettlementRule load(Long primaryValue) throws Throwable {
        // Keys and prior conditions are exclusive: if whereExpression was already set, the call
        // stops with an exception before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_MaintenanceSettlementRule result = EntityContext.findBillEntity(context, AM_MaintenanceSettlementRule.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_MaintenanceSettlementRule.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_MaintenanceSettlementRule load() throws Throwable {
        // The loader is passed as the query, so its accumulated conditions decide the result,
        // which is null when nothing matches.
        return EntityContext.findBillEntity(context, AM_MaintenanceSettlementRule.class, this);
    }
    
    @Override
    public AM_MaintenanceSettlementRule loadNotNull() throws Throwable {
        // Same search as load(); a null result becomes the not-found error raised for the class.
        AM_MaintenanceSettlementRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_MaintenanceSettlementRule.class);
        }
        return result;
    }
    
}
