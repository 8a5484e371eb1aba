/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_CollectiveEntryOfMeasurementDocs(PM_CollectiveEntryOfMeasurementDocs)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_CollectiveEntryOfMeasurementDocs_Loader extends AbstractBillLoader<PM_CollectiveEntryOfMeasurementDocs_Loader> {
 
    /**
     * The constructor is protected, so callers outside the package or a subclass cannot create a
     * loader directly. It passes the bill key constant, which tells the base loader which bill
     * every query targets.
     */
    protected PM_CollectiveEntryOfMeasurementDocs_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_CollectiveEntryOfMeasurementDocs.PM_CollectiveEntryOfMeasurementDocs);
    }
    
    /**
     * Hands the NotificationID condition to addFieldValue and returns this, so conditions can be
     * chained before calling load().
     */
    public PM_CollectiveEntryOfMeasurementDocs_Loader NotificationID(Long value) throws Throwable {
        addFieldValue(PM_CollectiveEntryOfMeasurementDocs.NotificationID, value);
        return this;
    }
    
    /**
     * Works the same way as NotificationID, for the OrderID field, and also returns this for
     * chaining.
     */
    public PM_CollectiveEntryOfMeasurementDocs_Loader OrderID(Long value) throws Throwable {
        addFieldValue(PM_CollectiveEntryOfMeasurementDocs.OrderID, value);
        return this;
    }
    
    public PM_CollectiveEntryOfMeasurementDocs load(Long primaryValue) throws Throwable {
        // Key lookup and field conditions cannot be combined. If whereExpression is already set,
        // the call fails before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_CollectiveEntryOfMeasurementDocs result = EntityContext.findBillEntity(context, PM_CollectiveEntryOfMeasurementDocs.class, primaryValue);
        // When no bill has this key, the method reports it through throwBillEntityNotNullError
        // instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(PM_CollectiveEntryOfMeasurementDocs.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_CollectiveEntryOfMeasurementDocs load() throws Throwable {
        // Passes the loader itself, so the conditions gathered by the chained field methods drive
        // the lookup. The result is not null-checked here.
        return EntityContext.findBillEntity(context, PM_CollectiveEntryOfMeasurementDocs.class, this);
    }
    
    @Override
    public PM_CollectiveEntryOfMeasurementDocs loadNotNull() throws Throwable {
        // Reuses load(), so the same conditions apply. A null result is then turned into the
        // not-found error.
        PM_CollectiveEntryOfMeasurementDocs result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_CollectiveEntryOfMeasurementDocs.class);
        }
        return result;
    }
    
}
