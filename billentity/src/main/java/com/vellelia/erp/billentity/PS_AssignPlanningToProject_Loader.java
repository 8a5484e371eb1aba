/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_AssignPlanningToProject(PS_AssignPlanningToProject)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_AssignPlanningToProject_Loader extends AbstractBillLoader<PS_AssignPlanningToProject_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the PS_AssignPlanningToProject form key, so
     * every lookup below targets that bill.
     */
    protected PS_AssignPlanningToProject_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_AssignPlanningToProject.PS_AssignPlanningToProject);
    }
    
    /**
     * Adds a ProjectProfileID condition and returns this loader, so conditions can be chained
     * before load() or loadNotNull().
     */
    public PS_AssignPlanningToProject_Loader ProjectProfileID(Long value) throws Throwable {
        addFieldValue(PS_AssignPlanningToProject.ProjectProfileID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It refuses to run once whereExpression holds a condition, and a missing
     * bill is reported together with the key through throwBillEntityNotNullError.
     */
    public PS_AssignPlanningToProject load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_AssignPlanningToProject result = EntityContext.findBillEntity(context, PS_AssignPlanningToProject.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_AssignPlanningToProject.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_AssignPlanningToProject load() throws Throwable {
        // Looks up the bill by the conditions collected on this loader. It may yield null when
        // nothing matches.
        return EntityContext.findBillEntity(context, PS_AssignPlanningToProject.class, this);
    }
    
    @Override
    public PS_AssignPlanningToProject loadNotNull() throws Throwable {
        // Reuses load() and turns a null result into the not-null error.
        PS_AssignPlanningToProject result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_AssignPlanningToProject.class);
        }
        return result;
    }
    
}
