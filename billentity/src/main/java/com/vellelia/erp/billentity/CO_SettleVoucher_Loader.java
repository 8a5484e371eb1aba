/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_SettleVoucher(CO_SettleVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_SettleVoucher_Loader extends AbstractBillLoader<CO_SettleVoucher_Loader> {
 
    /**
     * Ties this loader to the CO_SettleVoucher form key. CO_SettleVoucher.load creates a new
     * loader through this constructor for each call.
     */
    protected CO_SettleVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_SettleVoucher.CO_SettleVoucher);
    }
    
    /**
     * Refuses to run when whereExpression is set. Otherwise it looks the voucher up by primary
     * key, and an empty result goes to throwBillEntityNotNullError with that key.
     */
    public CO_SettleVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_SettleVoucher result = EntityContext.findBillEntity(context, CO_SettleVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_SettleVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_SettleVoucher load() throws Throwable {
        // Hands the loader itself to findBillEntity. The result may be null, unlike loadNotNull.
        return EntityContext.findBillEntity(context, CO_SettleVoucher.class, this);
    }
    
    @Override
    public CO_SettleVoucher loadNotNull() throws Throwable {
        // Adds a null check on top of load(), reporting only the class.
        CO_SettleVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_SettleVoucher.class);
        }
        return result;
    }
    
}
