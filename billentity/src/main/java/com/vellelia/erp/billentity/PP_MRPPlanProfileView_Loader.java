/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MRPPlanProfileView(PP_MRPPlanProfileView)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MRPPlanProfileView_Loader extends AbstractBillLoader<PP_MRPPlanProfileView_Loader> {
 
    protected PP_MRPPlanProfileView_Loader(RichDocumentContext context) throws Throwable {
        // Ties this loader to the PP_MRPPlanProfileView form key in the superclass, which every
        // lookup below relies on.
        super(context, PP_MRPPlanProfileView.PP_MRPPlanProfileView);
    }
    
    /**
     * Adds a MaterialID condition and returns this, so it chains with PlantID, e.g.
     * loader(ctx).MaterialID(m).PlantID(p).load().
     */
    public PP_MRPPlanProfileView_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(PP_MRPPlanProfileView.MaterialID, value);
        return this;
    }
    
    /**
     * Adds a PlantID condition through addFieldValue, the same way as MaterialID.
     */
    public PP_MRPPlanProfileView_Loader PlantID(Long value) throws Throwable {
        addFieldValue(PP_MRPPlanProfileView.PlantID, value);
        return this;
    }
    
    public PP_MRPPlanProfileView load(Long primaryValue) throws Throwable {
        // Refuses a primary-key load while whereExpression is set; the message says no other
        // condition may be set before loading by primary key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Finds by key alone. When nothing is found, the class and the key go to
        // throwBillEntityNotNullError.
        PP_MRPPlanProfileView result = EntityContext.findBillEntity(context, PP_MRPPlanProfileView.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPPlanProfileView.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_MRPPlanProfileView load() throws Throwable {
        // Uses the loader itself as the query, so all chained conditions apply. A missing entity
        // comes back as null.
        return EntityContext.findBillEntity(context, PP_MRPPlanProfileView.class, this);
    }
    
    @Override
    public PP_MRPPlanProfileView loadNotNull() throws Throwable {
        // Same query as load(). A null result is passed to throwBillEntityNotNullError without a
        // key, since none was given.
        PP_MRPPlanProfileView result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPPlanProfileView.class);
        }
        return result;
    }
    
}
