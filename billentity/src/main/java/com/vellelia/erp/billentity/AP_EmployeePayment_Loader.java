/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AP_EmployeePayment(AP_EmployeePayment)加载器<br>
 * 
 * @author 示例团队
 */
public class AP_EmployeePayment_Loader extends AbstractBillLoader<AP_EmployeePayment_Loader> {
 
    /**
     * Ties the loader to the AP_EmployeePayment form key that its queries use.
     */
    protected AP_EmployeePayment_Loader(RichDocumentContext context) throws Throwable {
        super(context, AP_EmployeePayment.AP_EmployeePayment);
    }
    
    /**
     * Records BillID as a query condition and returns the same loader for chaining.
     */
    public AP_EmployeePayment_Loader BillID(Long value) throws Throwable {
        addFieldValue(AP_EmployeePayment.BillID, value);
        return this;
    }
    
    /**
     * Key lookup that throws a plain Exception if whereExpression is already set; when no bill
     * matches, the key is passed to throwBillEntityNotNullError.
     */
    public AP_EmployeePayment load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AP_EmployeePayment result = EntityContext.findBillEntity(context, AP_EmployeePayment.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AP_EmployeePayment.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AP_EmployeePayment load() throws Throwable {
        // Condition-based query over the collected conditions; the result can be null.
        return EntityContext.findBillEntity(context, AP_EmployeePayment.class, this);
    }
    
    @Override
    public AP_EmployeePayment loadNotNull() throws Throwable {
        // Wraps load() so that callers needing a bill get the not-found error path instead of a
        // null result.
        AP_EmployeePayment result = load();
        if (result == null) {
            throwBillEntityNotNullError(AP_EmployeePayment.class);
        }
        return result;
    }
    
}
