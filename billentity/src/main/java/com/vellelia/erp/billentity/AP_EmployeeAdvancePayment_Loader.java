/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AP_EmployeeAdvancePayment(AP_EmployeeAdvancePayment)加载器<br>
 * 
 * @author 示例团队
 */
public class AP_EmployeeAdvancePayment_Loader extends AbstractBillLoader<AP_EmployeeAdvancePayment_Loader> {
 
    /**
     * Binds the loader to the AP_EmployeeAdvancePayment form key, so every query it builds targets
     * that form's data.
     */
    protected AP_EmployeeAdvancePayment_Loader(RichDocumentContext context) throws Throwable {
        super(context, AP_EmployeeAdvancePayment.AP_EmployeeAdvancePayment);
    }
    
    /**
     * Adds an equality condition on BillID through the base class's addFieldValue and returns this
     * loader, so more conditions can be chained before load().
     */
    public AP_EmployeeAdvancePayment_Loader BillID(Long value) throws Throwable {
        addFieldValue(AP_EmployeeAdvancePayment.BillID, value);
        return this;
    }
    
    /**
     * Primary-key lookup; it refuses to run once whereExpression has been set, because a key
     * lookup cannot be combined with other conditions. A missing row goes to
     * throwBillEntityNotNullError together with the key.
     */
    public AP_EmployeeAdvancePayment load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AP_EmployeeAdvancePayment result = EntityContext.findBillEntity(context, AP_EmployeeAdvancePayment.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AP_EmployeeAdvancePayment.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AP_EmployeeAdvancePayment load() throws Throwable {
        // Queries with whatever conditions were collected on this loader and may return null when
        // nothing matches.
        return EntityContext.findBillEntity(context, AP_EmployeeAdvancePayment.class, this);
    }
    
    @Override
    public AP_EmployeeAdvancePayment loadNotNull() throws Throwable {
        // Runs the same query as load() but hands an empty result to the not-found error path
        // instead of returning null.
        AP_EmployeeAdvancePayment result = load();
        if (result == null) {
            throwBillEntityNotNullError(AP_EmployeeAdvancePayment.class);
        }
        return result;
    }
    
}
