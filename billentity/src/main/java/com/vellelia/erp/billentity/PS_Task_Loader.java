/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_Task(PS_Task)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_Task_Loader extends AbstractBillLoader<PS_Task_Loader> {
 
    /**
     * Binds the loader to the PS_Task form key, which the base class uses to look up the bill's
     * data.
     */
    protected PS_Task_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_Task.PS_Task);
    }
    
    /**
     * A key lookup is refused once any field condition has been recorded (whereExpression is
     * non-null), so a primary key is never mixed with other filters. A bill not found for the key
     * goes to throwBillEntityNotNullError along with that key.
     */
    public PS_Task load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_Task result = EntityContext.findBillEntity(context, PS_Task.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_Task.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_Task load() throws Throwable {
        // Searches using the conditions gathered on this loader itself; the result can be null
        // when nothing matches, which loadNotNull checks for.
        return EntityContext.findBillEntity(context, PS_Task.class, this);
    }
    
    @Override
    public PS_Task loadNotNull() throws Throwable {
        // The error call passes no key, because this search ran on loader conditions rather than
        // on a primary key.
        PS_Task result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_Task.class);
        }
        return result;
    }
    
}
