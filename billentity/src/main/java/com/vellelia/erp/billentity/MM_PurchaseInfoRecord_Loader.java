/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PurchaseInfoRecord(MM_PurchaseInfoRecord)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseInfoRecord_Loader extends AbstractBillLoader<MM_PurchaseInfoRecord_Loader> {
 
    /**
     * Binds the loader to the given context and to the MM_PurchaseInfoRecord form key, which the
     * base loader then uses for every query it runs.
     */
    protected MM_PurchaseInfoRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PurchaseInfoRecord.MM_PurchaseInfoRecord);
    }
    
    /**
     * Records a MaterialID value as a query condition and returns this same loader, so conditions
     * can be chained before load or loadNotNull.
     */
    public MM_PurchaseInfoRecord_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(MM_PurchaseInfoRecord.MaterialID, value);
        return this;
    }
    
    public MM_PurchaseInfoRecord_Loader VendorID(Long value) throws Throwable {
        addFieldValue(MM_PurchaseInfoRecord.VendorID, value);
        return this;
    }
    
    /**
     * Fetches by primary key only while whereExpression is still null, and throws instead of
     * returning null when no record has that key.
     */
    public MM_PurchaseInfoRecord load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_PurchaseInfoRecord result = EntityContext.findBillEntity(context, MM_PurchaseInfoRecord.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseInfoRecord.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_PurchaseInfoRecord load() throws Throwable {
        // Looks up one entity from the conditions gathered on this loader; unlike the keyed
        // variant it may return null.
        return EntityContext.findBillEntity(context, MM_PurchaseInfoRecord.class, this);
    }
    
    @Override
    public MM_PurchaseInfoRecord loadNotNull() throws Throwable {
        MM_PurchaseInfoRecord result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseInfoRecord.class);
        }
        return result;
    }
    
}
