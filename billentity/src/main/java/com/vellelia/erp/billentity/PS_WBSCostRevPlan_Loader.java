/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_WBSCostRevPlan(PS_WBSCostRevPlan)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_WBSCostRevPlan_Loader extends AbstractBillLoader<PS_WBSCostRevPlan_Loader> {
 
    /**
     * Binds the loader to the context and to the form key PS_WBSCostRevPlan taken from the bill
     * entity class.
     */
    protected PS_WBSCostRevPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_WBSCostRevPlan.PS_WBSCostRevPlan);
    }
    
    /**
     * Each field method records a value for its header field through addFieldValue and returns
     * this for chaining; load() and loadNotNull() search with the recorded values.
     */
    public PS_WBSCostRevPlan_Loader ControllingAreaID(Long value) throws Throwable {
        addFieldValue(PS_WBSCostRevPlan.ControllingAreaID, value);
        return this;
    }
    
    public PS_WBSCostRevPlan_Loader PlanType(String value) throws Throwable {
        addFieldValue(PS_WBSCostRevPlan.PlanType, value);
        return this;
    }
    
    public PS_WBSCostRevPlan_Loader ProjectID(Long value) throws Throwable {
        addFieldValue(PS_WBSCostRevPlan.ProjectID, value);
        return this;
    }
    
    public PS_WBSCostRevPlan_Loader VersionID(Long value) throws Throwable {
        addFieldValue(PS_WBSCostRevPlan.VersionID, value);
        return this;
    }
    
    /**
     * A key load is allowed only while the inherited whereExpression is still null; otherwise a
     * checked Exception is raised before any lookup. A null result is passed to
     * throwBillEntityNotNullError together with the key.
     */
    public PS_WBSCostRevPlan load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_WBSCostRevPlan result = EntityContext.findBillEntity(context, PS_WBSCostRevPlan.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_WBSCostRevPlan.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_WBSCostRevPlan load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_WBSCostRevPlan.class, this);
    }
    
    @Override
    public PS_WBSCostRevPlan loadNotNull() throws Throwable {
        PS_WBSCostRevPlan result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_WBSCostRevPlan.class);
        }
        return result;
    }
    
}
