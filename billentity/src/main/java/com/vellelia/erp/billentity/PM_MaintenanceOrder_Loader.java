/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_MaintenanceOrder(PM_MaintenanceOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenanceOrder_Loader extends AbstractBillLoader<PM_MaintenanceOrder_Loader> {
 
    /**
     * Protected, so instances come from factory code in this package. The form key
     * PM_MaintenanceOrder is passed up so AbstractBillLoader knows which bill it queries.
     */
    protected PM_MaintenanceOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_MaintenanceOrder.PM_MaintenanceOrder);
    }
    
    /**
     * Records a DocumentNumber value as a query condition through addFieldValue. It returns this,
     * so conditions chain before load() or loadNotNull().
     */
    public PM_MaintenanceOrder_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(PM_MaintenanceOrder.DocumentNumber, value);
        return this;
    }
    
    /**
     * Refuses to run once whereExpression is set, then fetches by primary key through
     * EntityContext. A null result is handed to throwBillEntityNotNullError together with the key.
     */
    public PM_MaintenanceOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_MaintenanceOrder result = EntityContext.findBillEntity(context, PM_MaintenanceOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_MaintenanceOrder.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses the conditions collected on this loader as the query, and returns null when nothing
     * matches.
     */
    @Override
    public PM_MaintenanceOrder load() throws Throwable {
        return EntityContext.findBillEntity(context, PM_MaintenanceOrder.class, this);
    }
    
    /**
     * Runs the same query as load(), but a null result is passed to throwBillEntityNotNullError
     * instead of being returned.
     */
    @Override
    public PM_MaintenanceOrder loadNotNull() throws Throwable {
        PM_MaintenanceOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_MaintenanceOrder.class);
        }
        return result;
    }
    
}
