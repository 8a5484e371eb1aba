/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostElementGroup(CO_CostElementGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostElementGroup_Loader extends AbstractBillLoader<CO_CostElementGroup_Loader> {
 
    /**
     * Gives the form key to the base loader, so lookups target this bill.
     */
    protected CO_CostElementGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_CostElementGroup.CO_CostElementGroup);
    }
    
    /**
     * Refuses a key lookup once whereExpression is set, so a key never mixes with field
     * conditions. A miss goes to throwBillEntityNotNullError with the class and the key.
     */
    public CO_CostElementGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostElementGroup result = EntityContext.findBillEntity(context, CO_CostElementGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_CostElementGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostElementGroup load() throws Throwable {
        // Finds the bill matching the conditions gathered in this loader. It may return null.
        return EntityContext.findBillEntity(context, CO_CostElementGroup.class, this);
    }
    
    @Override
    public CO_CostElementGroup loadNotNull() throws Throwable {
        // Same lookup as load(), with the not-found case passed to throwBillEntityNotNullError.
        CO_CostElementGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostElementGroup.class);
        }
        return result;
    }
    
}
