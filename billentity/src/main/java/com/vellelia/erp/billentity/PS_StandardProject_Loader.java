/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_StandardProject(PS_StandardProject)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_StandardProject_Loader extends AbstractBillLoader<PS_StandardProject_Loader> {
 
    /**
     * Binds the loader to the context and to the PS_StandardProject form key, which names the bill
     * each lookup searches.
     */
    protected PS_StandardProject_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_StandardProject.PS_StandardProject);
    }
    
    /**
     * Key lookup that refuses a loader already holding a whereExpression, because the key search
     * does not use those conditions; a null result goes to throwBillEntityNotNullError with the
     * class and key.
     */
    public PS_StandardProject load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_StandardProject result = EntityContext.findBillEntity(context, PS_StandardProject.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_StandardProject.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Hands the loader itself to findBillEntity so its accumulated conditions select the bill;
     * null is returned unchanged.
     */
    @Override
    public PS_StandardProject load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_StandardProject.class, this);
    }
    
    /**
     * Wraps load() and reports a null result through throwBillEntityNotNullError with the class
     * only, since no single key was searched.
     */
    @Override
    public PS_StandardProject loadNotNull() throws Throwable {
        PS_StandardProject result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_StandardProject.class);
        }
        return result;
    }
    
}
