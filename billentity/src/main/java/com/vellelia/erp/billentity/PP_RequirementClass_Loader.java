/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_RequirementClass(PP_RequirementClass)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_RequirementClass_Loader extends AbstractBillLoader<PP_RequirementClass_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_RequirementClass form key, which the base
     * class keeps for later lookups.
     */
    protected PP_RequirementClass_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_RequirementClass.PP_RequirementClass);
    }
    
    /**
     * Records an ID condition through addFieldValue and returns the same loader, so more
     * conditions can be chained before load() or loadNotNull().
     */
    public PP_RequirementClass_Loader ID(Long value) throws Throwable {
        addFieldValue(PP_RequirementClass.ID, value);
        return this;
    }
    
    /**
     * The key lookup refuses to run once whereExpression is set, so it cannot be mixed with other
     * conditions; a missing record is passed to throwBillEntityNotNullError together with the key.
     */
    public PP_RequirementClass load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_RequirementClass result = EntityContext.findBillEntity(context, PP_RequirementClass.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_RequirementClass.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up by the conditions collected on this loader and returns null when nothing matches.
     */
    @Override
    public PP_RequirementClass load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_RequirementClass.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError instead of
     * being returned.
     */
    @Override
    public PP_RequirementClass loadNotNull() throws Throwable {
        PP_RequirementClass result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_RequirementClass.class);
        }
        return result;
    }
    
}
