/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_RequirementType(PP_RequirementType)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_RequirementType_Loader extends AbstractBillLoader<PP_RequirementType_Loader> {
 
    /**
     * Gives the base class the context and the PP_RequirementType form key that its lookups use.
     */
    protected PP_RequirementType_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_RequirementType.PP_RequirementType);
    }
    
    /**
     * Adds an ID condition with addFieldValue and returns this loader, so the call can be chained
     * ahead of load() or loadNotNull().
     */
    public PP_RequirementType_Loader ID(Long value) throws Throwable {
        addFieldValue(PP_RequirementType.ID, value);
        return this;
    }
    
    /**
     * Throws when whereExpression is already set, because a key lookup must not be combined with
     * other conditions; an unknown key ends in throwBillEntityNotNullError.
     */
    public PP_RequirementType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_RequirementType result = EntityContext.findBillEntity(context, PP_RequirementType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_RequirementType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_RequirementType load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_RequirementType.class, this);
    }
    
    @Override
    public PP_RequirementType loadNotNull() throws Throwable {
        PP_RequirementType result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_RequirementType.class);
        }
        return result;
    }
    
}
