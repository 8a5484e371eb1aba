/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_PlanOrder(PP_PlanOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_PlanOrder_Loader extends AbstractBillLoader<PP_PlanOrder_Loader> {
 
    /**
     * Fixes the bill key to PP_PlanOrder, so every condition and load targets that bill.
     */
    protected PP_PlanOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_PlanOrder.PP_PlanOrder);
    }
    
    /**
     * Adds a BillID condition and returns this so more conditions can follow.
     */
    public PP_PlanOrder_Loader BillID(Long value) throws Throwable {
        addFieldValue(PP_PlanOrder.BillID, value);
        return this;
    }
    
    /**
     * Adds a DocumentNumber condition, chained like BillID.
     */
    public PP_PlanOrder_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(PP_PlanOrder.DocumentNumber, value);
        return this;
    }
    
    /**
     * Loading by primary key excludes any earlier condition: a non-null whereExpression throws. A
     * key that finds no bill ends in throwBillEntityNotNullError instead of a null result.
     */
    public PP_PlanOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_PlanOrder result = EntityContext.findBillEntity(context, PP_PlanOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_PlanOrder.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_PlanOrder load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_PlanOrder.class, this);
    }
    
    @Override
    public PP_PlanOrder loadNotNull() throws Throwable {
        PP_PlanOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_PlanOrder.class);
        }
        return result;
    }
    
}
