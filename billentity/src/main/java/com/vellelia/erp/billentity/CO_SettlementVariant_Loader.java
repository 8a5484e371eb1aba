/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_SettlementVariant(CO_SettlementVariant)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_SettlementVariant_Loader extends AbstractBillLoader<CO_SettlementVariant_Loader> {
 
    /**
     * Ties the loader to the CO_SettlementVariant form key, which every lookup below is made
     * against.
     */
    protected CO_SettlementVariant_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_SettlementVariant.CO_SettlementVariant);
    }
    
    /**
     * Fails with a plain Exception if whereExpression is already set. Otherwise it looks the
     * variant up by key, and a missing record goes to throwBillEntityNotNullError with that key.
     */
    public CO_SettlementVariant load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_SettlementVariant result = EntityContext.findBillEntity(context, CO_SettlementVariant.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_SettlementVariant.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_SettlementVariant load() throws Throwable {
        // Uses the loader itself as the query passed to findBillEntity. A null result is returned
        // as is.
        return EntityContext.findBillEntity(context, CO_SettlementVariant.class, this);
    }
    
    @Override
    public CO_SettlementVariant loadNotNull() throws Throwable {
        // Wraps load() and reports a missing result by class alone, since no key was given.
        CO_SettlementVariant result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_SettlementVariant.class);
        }
        return result;
    }
    
}
