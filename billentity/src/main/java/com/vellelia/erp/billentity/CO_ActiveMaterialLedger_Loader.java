/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ActiveMaterialLedger(CO_ActiveMaterialLedger)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ActiveMaterialLedger_Loader extends AbstractBillLoader<CO_ActiveMaterialLedger_Loader> {
 
    /**
     * Ties the loader to the context and this bill's source key; protected, so callers use
     * CO_ActiveMaterialLedger.loader.
     */
    protected CO_ActiveMaterialLedger_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ActiveMaterialLedger.CO_ActiveMaterialLedger);
    }
    
    /**
     * Adds a CompanyCodeID condition and returns this loader for chaining, e.g.
     * loader(ctx).CompanyCodeID(1L).IsActive(1).load().
     */
    public CO_ActiveMaterialLedger_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(CO_ActiveMaterialLedger.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds a DynValuationAreaID condition; returns this loader so further conditions can be
     * chained.
     */
    public CO_ActiveMaterialLedger_Loader DynValuationAreaID(Long value) throws Throwable {
        addFieldValue(CO_ActiveMaterialLedger.DynValuationAreaID, value);
        return this;
    }
    
    /**
     * Adds an IsActive condition with an int value; returns this loader for chaining.
     */
    public CO_ActiveMaterialLedger_Loader IsActive(int value) throws Throwable {
        addFieldValue(CO_ActiveMaterialLedger.IsActive, value);
        return this;
    }
    
    /**
     * Primary-key lookup; it throws if a condition such as CompanyCodeID was added first, and
     * raises the not-found error for an unknown key.
     */
    public CO_ActiveMaterialLedger load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ActiveMaterialLedger result = EntityContext.findBillEntity(context, CO_ActiveMaterialLedger.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ActiveMaterialLedger.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ActiveMaterialLedger load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_ActiveMaterialLedger.class, this);
    }
    
    @Override
    public CO_ActiveMaterialLedger loadNotNull() throws Throwable {
        CO_ActiveMaterialLedger result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ActiveMaterialLedger.class);
        }
        return result;
    }
    
}
