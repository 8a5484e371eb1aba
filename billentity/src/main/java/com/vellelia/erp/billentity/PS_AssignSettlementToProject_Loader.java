/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_AssignSettlementToProject(PS_AssignSettlementToProject)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_AssignSettlementToProject_Loader extends AbstractBillLoader<PS_AssignSettlementToProject_Loader> {
 
    /**
     * Ties the loader to the caller's context and to the PS_AssignSettlementToProject form key.
     * PS_AssignSettlementToProject.loader creates it this way.
     */
    protected PS_AssignSettlementToProject_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_AssignSettlementToProject.PS_AssignSettlementToProject);
    }
    
    /**
     * Records a ProjectProfileID condition and returns this loader for chaining.
     */
    public PS_AssignSettlementToProject_Loader ProjectProfileID(Long value) throws Throwable {
        addFieldValue(PS_AssignSettlementToProject.ProjectProfileID, value);
        return this;
    }
    
    /**
     * Key lookup that cannot be mixed with conditions: a non-null whereExpression makes it throw
     * before searching. A key with no bill goes to throwBillEntityNotNullError together with the
     * key.
     */
    public PS_AssignSettlementToProject load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_AssignSettlementToProject result = EntityContext.findBillEntity(context, PS_AssignSettlementToProject.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_AssignSettlementToProject.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_AssignSettlementToProject load() throws Throwable {
        // Searches with the conditions held by this loader. A null result means no match.
        return EntityContext.findBillEntity(context, PS_AssignSettlementToProject.class, this);
    }
    
    @Override
    public PS_AssignSettlementToProject loadNotNull() throws Throwable {
        // Runs load() and sends a null result to the not-null error, without a key.
        PS_AssignSettlementToProject result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_AssignSettlementToProject.class);
        }
        return result;
    }
    
}
