/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_MaintenanceItem(PM_MaintenanceItem)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenanceItem_Loader extends AbstractBillLoader<PM_MaintenanceItem_Loader> {
 
    /**
     * Ties the loader to the PM_MaintenanceItem form key for all lookups.
     */
    protected PM_MaintenanceItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_MaintenanceItem.PM_MaintenanceItem);
    }
    
    public PM_MaintenanceItem load(Long primaryValue) throws Throwable {
        // A condition already set on this loader makes a key lookup throw, so the two ways of
        // loading are never combined.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_MaintenanceItem result = EntityContext.findBillEntity(context, PM_MaintenanceItem.class, primaryValue);
        // A missing key is reported as an error naming the class and key, never returned as null.
        if (result == null) {
            throwBillEntityNotNullError(PM_MaintenanceItem.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_MaintenanceItem load() throws Throwable {
        // Uses the conditions set on this loader; the result may be null, which loadNotNull turns
        // into an error.
        return EntityContext.findBillEntity(context, PM_MaintenanceItem.class, this);
    }
    
    @Override
    public PM_MaintenanceItem loadNotNull() throws Throwable {
        PM_MaintenanceItem result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_MaintenanceItem.class);
        }
        return result;
    }
    
}
