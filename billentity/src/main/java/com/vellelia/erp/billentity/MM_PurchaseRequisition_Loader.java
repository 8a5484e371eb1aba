/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PurchaseRequisition(MM_PurchaseRequisition)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseRequisition_Loader extends AbstractBillLoader<MM_PurchaseRequisition_Loader> {
 
    /**
     * The loader is bound to the MM_PurchaseRequisition form key, so every query it builds targets
     * that bill.
     */
    protected MM_PurchaseRequisition_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PurchaseRequisition.MM_PurchaseRequisition);
    }
    
    /**
     * This adds an equality condition on BillID and returns the same loader, so conditions can be
     * chained.
     */
    public MM_PurchaseRequisition_Loader BillID(Long value) throws Throwable {
        addFieldValue(MM_PurchaseRequisition.BillID, value);
        return this;
    }
    
    public MM_PurchaseRequisition_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_PurchaseRequisition.DocumentNumber, value);
        return this;
    }
    
    /**
     * Loading by primary key is refused once any condition has been added. For example,
     * DocumentNumber("x").load(5L) throws because whereExpression is no longer null.
     */
    public MM_PurchaseRequisition load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_PurchaseRequisition result = EntityContext.findBillEntity(context, MM_PurchaseRequisition.class, primaryValue);
        // A missing bill is reported through throwBillEntityNotNullError with the key, instead of
        // being returned as null.
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseRequisition.class, primaryValue);
        }
        return result;
    }
    
    /**
     * The lookup uses the conditions collected on this loader and may return null when nothing
     * matches.
     */
    @Override
    public MM_PurchaseRequisition load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_PurchaseRequisition.class, this);
    }
    
    /**
     * This is the same as load(), except that a null result is turned into an error through
     * throwBillEntityNotNullError.
     */
    @Override
    public MM_PurchaseRequisition loadNotNull() throws Throwable {
        MM_PurchaseRequisition result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PurchaseRequisition.class);
        }
        return result;
    }
    
}
