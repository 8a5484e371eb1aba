/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_MaintainOperatingConcern(PA_MaintainOperatingConcern)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_MaintainOperatingConcern_Loader extends AbstractBillLoader<PA_MaintainOperatingConcern_Loader> {
 
    /**
     * Binds the base loader to the PA_MaintainOperatingConcern key; instances are built through
     * PA_MaintainOperatingConcern.loader.
     */
    protected PA_MaintainOperatingConcern_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_MaintainOperatingConcern.PA_MaintainOperatingConcern);
    }
    
    /**
     * Adds the operating concern ID as a field value on this loader and returns it, so a call such
     * as loader(ctx).OperatingConcernID(id).load() finds the entity by that field rather than by
     * primary key.
     */
    public PA_MaintainOperatingConcern_Loader OperatingConcernID(Long value) throws Throwable {
        addFieldValue(PA_MaintainOperatingConcern.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Primary-key lookup; throws if whereExpression is already set, and passes a null result with
     * the key to throwBillEntityNotNullError.
     */
    public PA_MaintainOperatingConcern load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_MaintainOperatingConcern result = EntityContext.findBillEntity(context, PA_MaintainOperatingConcern.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_MaintainOperatingConcern.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Queries with this loader's own field values; may return null.
     */
    @Override
    public PA_MaintainOperatingConcern load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_MaintainOperatingConcern.class, this);
    }
    
    /**
     * Wraps load() and reports a null result through throwBillEntityNotNullError.
     */
    @Override
    public PA_MaintainOperatingConcern loadNotNull() throws Throwable {
        PA_MaintainOperatingConcern result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_MaintainOperatingConcern.class);
        }
        return result;
    }
    
}
