/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_PlanWBS(PS_PlanWBS)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_PlanWBS_Loader extends AbstractBillLoader<PS_PlanWBS_Loader> {
 
    /**
     * Binds the loader to the PS_PlanWBS form key.
     */
    protected PS_PlanWBS_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_PlanWBS.PS_PlanWBS);
    }
    
    /**
     * Adds an equality condition on the OID field and returns this for chaining; finish with
     * load() or loadNotNull(), since load(Long) refuses once whereExpression is non-null.
     */
    public PS_PlanWBS_Loader OID(Long value) throws Throwable {
        addFieldValue(PS_PlanWBS.OID, value);
        return this;
    }
    
    /**
     * Primary-key load. It rejects a loader that already has conditions, and raises
     * throwBillEntityNotNullError instead of returning null.
     */
    public PS_PlanWBS load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_PlanWBS result = EntityContext.findBillEntity(context, PS_PlanWBS.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_PlanWBS.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with this loader's conditions; returns null when nothing matches.
     */
    @Override
    public PS_PlanWBS load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_PlanWBS.class, this);
    }
    
    /**
     * Wraps load(); a null result becomes the not-null error.
     */
    @Override
    public PS_PlanWBS loadNotNull() throws Throwable {
        PS_PlanWBS result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_PlanWBS.class);
        }
        return result;
    }
    
}
