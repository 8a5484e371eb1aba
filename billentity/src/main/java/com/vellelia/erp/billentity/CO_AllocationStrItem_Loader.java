/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_AllocationStrItem(CO_AllocationStrItem)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_AllocationStrItem_Loader extends AbstractBillLoader<CO_AllocationStrItem_Loader> {
 
    /**
     * Binds the loader to the context and to CO_AllocationStrItem's source key.
     */
    protected CO_AllocationStrItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_AllocationStrItem.CO_AllocationStrItem);
    }
    
    public CO_AllocationStrItem load(Long primaryValue) throws Throwable {
        // A primary-key load is refused once any other condition has set whereExpression.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_AllocationStrItem result = EntityContext.findBillEntity(context, CO_AllocationStrItem.class, primaryValue);
        // A missing key is passed, with its value, to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(CO_AllocationStrItem.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_AllocationStrItem load() throws Throwable {
        // Searches by this loader's conditions; the result can be null, as loadNotNull's check
        // shows.
        return EntityContext.findBillEntity(context, CO_AllocationStrItem.class, this);
    }
    
    @Override
    public CO_AllocationStrItem loadNotNull() throws Throwable {
        CO_AllocationStrItem result = load();
        // The null from load() becomes throwBillEntityNotNullError, without a key because this
        // search is by conditions.
        if (result == null) {
            throwBillEntityNotNullError(CO_AllocationStrItem.class);
        }
        return result;
    }
    
}
