/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MLSettleVoucher(CO_MLSettleVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MLSettleVoucher_Loader extends AbstractBillLoader<CO_MLSettleVoucher_Loader> {
 
    /**
     * Binds the loader to the CO_MLSettleVoucher form key through the superclass, so conditions
     * added later apply to that form's data.
     */
    protected CO_MLSettleVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MLSettleVoucher.CO_MLSettleVoucher);
    }
    
    /**
     * Looks up by primary key alone: if whereExpression already holds a condition, it throws
     * before any query. A missing entity is handed to throwBillEntityNotNullError together with
     * the key.
     */
    public CO_MLSettleVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MLSettleVoucher result = EntityContext.findBillEntity(context, CO_MLSettleVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MLSettleVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_MLSettleVoucher load() throws Throwable {
        // Returns whatever EntityContext finds for the conditions held by this loader, which may
        // be null when nothing matches.
        return EntityContext.findBillEntity(context, CO_MLSettleVoucher.class, this);
    }
    
    @Override
    public CO_MLSettleVoucher loadNotNull() throws Throwable {
        // Does the same lookup as load(), but a null result goes to throwBillEntityNotNullError.
        CO_MLSettleVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MLSettleVoucher.class);
        }
        return result;
    }
    
}
