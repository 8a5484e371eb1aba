/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MaterialEstimateAdditional(CO_MaterialEstimateAdditional)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialEstimateAdditional_Loader extends AbstractBillLoader<CO_MaterialEstimateAdditional_Loader> {
 
    /**
     * Registers this bill's form key with the base loader so its lookups target this form.
     */
    protected CO_MaterialEstimateAdditional_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MaterialEstimateAdditional.CO_MaterialEstimateAdditional);
    }
    
    /**
     * Records an OID condition through addFieldValue and returns the same loader, so more calls
     * can be chained before load().
     */
    public CO_MaterialEstimateAdditional_Loader OID(Long value) throws Throwable {
        addFieldValue(CO_MaterialEstimateAdditional.OID, value);
        return this;
    }
    
    public CO_MaterialEstimateAdditional load(Long primaryValue) throws Throwable {
        // A primary-key lookup cannot be mixed with conditions. When whereExpression is already
        // non-null, a checked Exception is thrown before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // EntityContext resolves the key within the loader's context. A null result is handed to
        // throwBillEntityNotNullError together with the key.
        CO_MaterialEstimateAdditional result = EntityContext.findBillEntity(context, CO_MaterialEstimateAdditional.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialEstimateAdditional.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_MaterialEstimateAdditional load() throws Throwable {
        // Looks up by the conditions collected on this loader and returns null when nothing
        // matches.
        return EntityContext.findBillEntity(context, CO_MaterialEstimateAdditional.class, this);
    }
    
    @Override
    public CO_MaterialEstimateAdditional loadNotNull() throws Throwable {
        // Same lookup as load(). A null result goes to throwBillEntityNotNullError instead of
        // being returned.
        CO_MaterialEstimateAdditional result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialEstimateAdditional.class);
        }
        return result;
    }
    
}
