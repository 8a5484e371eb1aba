/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostCenterCycle(CO_CostCenterCycle)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostCenterCycle_Loader extends AbstractBillLoader<CO_CostCenterCycle_Loader> {
 
    /**
     * Binds the base loader to the context and to this bill's form key constant.
     */
    protected CO_CostCenterCycle_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_CostCenterCycle.CO_CostCenterCycle);
    }
    
    /**
     * Key lookup that first rejects a loader already carrying a where condition. A key with no
     * bill goes to throwBillEntityNotNullError along with the key value.
     */
    public CO_CostCenterCycle load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostCenterCycle result = EntityContext.findBillEntity(context, CO_CostCenterCycle.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_CostCenterCycle.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostCenterCycle load() throws Throwable {
        // The search uses the conditions set on this loader instance and may yield null.
        return EntityContext.findBillEntity(context, CO_CostCenterCycle.class, this);
    }
    
    @Override
    public CO_CostCenterCycle loadNotNull() throws Throwable {
        // Delegates to load() and turns a null result into the not-null error, without a key.
        CO_CostCenterCycle result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostCenterCycle.class);
        }
        return result;
    }
    
}
