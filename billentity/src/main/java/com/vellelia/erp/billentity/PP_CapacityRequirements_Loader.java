/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_CapacityRequirements(PP_CapacityRequirements)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_CapacityRequirements_Loader extends AbstractBillLoader<PP_CapacityRequirements_Loader> {
 
    /**
     * Binds the loader to this bill's form key, which the base class receives.
     */
    protected PP_CapacityRequirements_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_CapacityRequirements.PP_CapacityRequirements);
    }
    
    public PP_CapacityRequirements load(Long primaryValue) throws Throwable {
        // Primary-key lookup cannot be combined with conditions: when whereExpression is already
        // set, a checked Exception is thrown before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks the bill up in the context by key; a null result means no bill with that key was
        // found.
        PP_CapacityRequirements result = EntityContext.findBillEntity(context, PP_CapacityRequirements.class, primaryValue);
        if (result == null) {
            // Passes both the class and the missing key to throwBillEntityNotNullError so the
            // error can name them.
            throwBillEntityNotNullError(PP_CapacityRequirements.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_CapacityRequirements load() throws Throwable {
        // Uses this loader's own state as the query and may return null when nothing matches.
        return EntityContext.findBillEntity(context, PP_CapacityRequirements.class, this);
    }
    
    @Override
    public PP_CapacityRequirements loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to throwBillEntityNotNullError instead of
        // being returned.
        PP_CapacityRequirements result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_CapacityRequirements.class);
        }
        return result;
    }
    
}
