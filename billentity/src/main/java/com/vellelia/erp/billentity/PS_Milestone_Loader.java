/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_Milestone(PS_Milestone)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_Milestone_Loader extends AbstractBillLoader<PS_Milestone_Loader> {
 
    /**
     * Ties this loader to the context and to the PS_Milestone form key.
     */
    protected PS_Milestone_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_Milestone.PS_Milestone);
    }
    
    public PS_Milestone load(Long primaryValue) throws Throwable {
        // Conditions set on the loader would not reach the key lookup below, so having any set is
        // an error.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_Milestone result = EntityContext.findBillEntity(context, PS_Milestone.class, primaryValue);
        if (result == null) {
            // A missing key is reported through the base error helper together with the key value.
            throwBillEntityNotNullError(PS_Milestone.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_Milestone load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_Milestone.class, this);
    }
    
    @Override
    public PS_Milestone loadNotNull() throws Throwable {
        // Same lookup as load(), but an empty result is reported through the base helper instead
        // of being returned.
        PS_Milestone result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_Milestone.class);
        }
        return result;
    }
    
}
