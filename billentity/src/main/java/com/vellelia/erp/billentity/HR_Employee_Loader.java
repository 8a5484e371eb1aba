/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * HR_Employee(HR_Employee)加载器<br>
 * 
 * @author 示例团队
 */
public class HR_Employee_Loader extends AbstractBillLoader<HR_Employee_Loader> {
 
    /**
     * Loads HR_Employee bill entities through EntityContext.findBillEntity, either by primary key
     * or by the conditions held in the inherited AbstractBillLoader state. The constructor passes
     * the HR_Employee form key to the base, so both kinds of lookup target that form.
     */
    protected HR_Employee_Loader(RichDocumentContext context) throws Throwable {
        super(context, HR_Employee.HR_Employee);
    }
    
    public HR_Employee load(Long primaryValue) throws Throwable {
        // A keyed load cannot be combined with a where condition set earlier; in that case it
        // throws a checked Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        HR_Employee result = EntityContext.findBillEntity(context, HR_Employee.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(HR_Employee.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public HR_Employee load() throws Throwable {
        return EntityContext.findBillEntity(context, HR_Employee.class, this);
    }
    
    @Override
    public HR_Employee loadNotNull() throws Throwable {
        // Goes through load(), so any where conditions apply; only a null result leads to the
        // error call.
        HR_Employee result = load();
        if (result == null) {
            throwBillEntityNotNullError(HR_Employee.class);
        }
        return result;
    }
    
}
