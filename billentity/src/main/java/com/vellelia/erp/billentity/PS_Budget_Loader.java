/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_Budget(PS_Budget)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_Budget_Loader extends AbstractBillLoader<PS_Budget_Loader> {
 
    /**
     * Binds the loader to the PS_Budget key.
     */
    protected PS_Budget_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_Budget.PS_Budget);
    }
    
    /**
     * BillID, CostOrderID and ProjectID each record one field value through addFieldValue and
     * return the loader, so they chain before load().
     */
    public PS_Budget_Loader BillID(Long value) throws Throwable {
        addFieldValue(PS_Budget.BillID, value);
        return this;
    }
    
    public PS_Budget_Loader CostOrderID(Long value) throws Throwable {
        addFieldValue(PS_Budget.CostOrderID, value);
        return this;
    }
    
    public PS_Budget_Loader ProjectID(Long value) throws Throwable {
        addFieldValue(PS_Budget.ProjectID, value);
        return this;
    }
    
    /**
     * Looks up by primary key only; any condition set through the chained setters makes it throw
     * before the lookup.
     */
    public PS_Budget load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_Budget result = EntityContext.findBillEntity(context, PS_Budget.class, primaryValue);
        // A key with no bill goes to throwBillEntityNotNullError instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(PS_Budget.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_Budget load() throws Throwable {
        // Searches with the field values recorded on this loader; a miss returns null.
        return EntityContext.findBillEntity(context, PS_Budget.class, this);
    }
    
    @Override
    public PS_Budget loadNotNull() throws Throwable {
        // Calls load(), then sends a null result to throwBillEntityNotNullError.
        PS_Budget result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_Budget.class);
        }
        return result;
    }
    
}
