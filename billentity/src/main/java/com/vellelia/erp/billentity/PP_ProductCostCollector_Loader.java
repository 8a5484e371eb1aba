/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ProductCostCollector(PP_ProductCostCollector)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ProductCostCollector_Loader extends AbstractBillLoader<PP_ProductCostCollector_Loader> {
 
    /**
     * Binds the loader to the PP_ProductCostCollector form key; PP_ProductCostCollector.load is
     * the shown caller.
     */
    protected PP_ProductCostCollector_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ProductCostCollector.PP_ProductCostCollector);
    }
    
    public PP_ProductCostCollector load(Long primaryValue) throws Throwable {
        // A lookup by key is refused once whereExpression holds a condition, keeping key lookups
        // and condition lookups apart.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ProductCostCollector result = EntityContext.findBillEntity(context, PP_ProductCostCollector.class, primaryValue);
        // A miss is passed with its key to throwBillEntityNotNullError; null reaches the caller
        // only if that helper returns normally.
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductCostCollector.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_ProductCostCollector load() throws Throwable {
        // Hands this loader's conditions to findBillEntity and returns what comes back, null
        // included.
        return EntityContext.findBillEntity(context, PP_ProductCostCollector.class, this);
    }
    
    @Override
    public PP_ProductCostCollector loadNotNull() throws Throwable {
        PP_ProductCostCollector result = load();
        // Unlike load(Long), the miss is reported without a key, since this lookup went by
        // conditions rather than by a primary key.
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductCostCollector.class);
        }
        return result;
    }
    
}
