/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_Notification(PM_Notification)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_Notification_Loader extends AbstractBillLoader<PM_Notification_Loader> {
 
    /**
     * The loader is bound to the PM_Notification form key. Every lookup below passes
     * PM_Notification.class with the context held by the base class.
     */
    protected PM_Notification_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_Notification.PM_Notification);
    }
    
    /**
     * The BillID condition is recorded through addFieldValue, and the method returns this so
     * conditions can chain before load() or loadNotNull().
     */
    public PM_Notification_Loader BillID(Long value) throws Throwable {
        addFieldValue(PM_Notification.BillID, value);
        return this;
    }
    
    public PM_Notification load(Long primaryValue) throws Throwable {
        // A primary-key load refuses to run once whereExpression is non-null. It throws a checked
        // Exception rather than mixing a key lookup with other conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_Notification result = EntityContext.findBillEntity(context, PM_Notification.class, primaryValue);
        // With a key lookup, a missing bill is an error. throwBillEntityNotNullError gets both the
        // class and the key, so the report names the value that was not found.
        if (result == null) {
            throwBillEntityNotNullError(PM_Notification.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_Notification load() throws Throwable {
        // The loader itself is passed as the lookup argument, so the conditions added on it drive
        // the search. The result can be null.
        return EntityContext.findBillEntity(context, PM_Notification.class, this);
    }
    
    @Override
    public PM_Notification loadNotNull() throws Throwable {
        // The method wraps load() and turns a null result into throwBillEntityNotNullError. Unlike
        // load(Long), no key is available to report.
        PM_Notification result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_Notification.class);
        }
        return result;
    }
    
}
