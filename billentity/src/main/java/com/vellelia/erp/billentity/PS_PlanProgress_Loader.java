/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_PlanProgress(PS_PlanProgress)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_PlanProgress_Loader extends AbstractBillLoader<PS_PlanProgress_Loader> {
 
    /**
     * Binds the loader to the PS_PlanProgress form key through the inherited constructor.
     */
    protected PS_PlanProgress_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_PlanProgress.PS_PlanProgress);
    }
    
    /**
     * Primary-key load. It refuses to run once whereExpression is set, and turns a null find
     * result into throwBillEntityNotNullError, so a normal return is never null.
     */
    public PS_PlanProgress load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_PlanProgress result = EntityContext.findBillEntity(context, PS_PlanProgress.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_PlanProgress.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions gathered on this loader and may return null when nothing
     * matches.
     */
    @Override
    public PS_PlanProgress load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_PlanProgress.class, this);
    }
    
    /**
     * Same as load(), but a null result becomes the not-null error without a key.
     */
    @Override
    public PS_PlanProgress loadNotNull() throws Throwable {
        PS_PlanProgress result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_PlanProgress.class);
        }
        return result;
    }
    
}
