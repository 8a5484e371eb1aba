/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_OrderType(CO_OrderType)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_OrderType_Loader extends AbstractBillLoader<CO_OrderType_Loader> {
 
    /**
     * Binds the loader to the CO_OrderType form key.
     */
    protected CO_OrderType_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_OrderType.CO_OrderType);
    }
    
    public CO_OrderType load(Long primaryValue) throws Throwable {
        // A primary-key load refuses to run once any where condition is set, raising a checked
        // Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks the entity up by class and key; a null result goes to throwBillEntityNotNullError
        // along with the key.
        CO_OrderType result = EntityContext.findBillEntity(context, CO_OrderType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_OrderType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_OrderType load() throws Throwable {
        // Loads with the conditions built on this loader, so the result can be null.
        return EntityContext.findBillEntity(context, CO_OrderType.class, this);
    }
    
    @Override
    public CO_OrderType loadNotNull() throws Throwable {
        // Same lookup as load, but a null result goes to throwBillEntityNotNullError, without a
        // key.
        CO_OrderType result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_OrderType.class);
        }
        return result;
    }
    
}
