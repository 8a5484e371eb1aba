/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_SNNumber(MM_SNNumber)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_SNNumber_Loader extends AbstractBillLoader<MM_SNNumber_Loader> {
 
    /**
     * Passes the MM_SNNumber key to the base loader, so every lookup below targets that bill.
     */
    protected MM_SNNumber_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_SNNumber.MM_SNNumber);
    }
    
    /**
     * Records BillID through addFieldValue and returns the loader so calls chain, e.g.
     * BillID(id).load().
     */
    public MM_SNNumber_Loader BillID(Long value) throws Throwable {
        addFieldValue(MM_SNNumber.BillID, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone; a loader that already holds a condition (whereExpression
     * non-null) throws before any lookup runs.
     */
    public MM_SNNumber load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_SNNumber result = EntityContext.findBillEntity(context, MM_SNNumber.class, primaryValue);
        // A missing bill is handed to throwBillEntityNotNullError rather than returned as null.
        if (result == null) {
            throwBillEntityNotNullError(MM_SNNumber.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_SNNumber load() throws Throwable {
        // Passes the loader itself to findBillEntity, so the recorded field values drive the
        // search; the result may be null.
        return EntityContext.findBillEntity(context, MM_SNNumber.class, this);
    }
    
    @Override
    public MM_SNNumber loadNotNull() throws Throwable {
        // Runs the same search as load(), then sends a null result to throwBillEntityNotNullError.
        MM_SNNumber result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_SNNumber.class);
        }
        return result;
    }
    
}
