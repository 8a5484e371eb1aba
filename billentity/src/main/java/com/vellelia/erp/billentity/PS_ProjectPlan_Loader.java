/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ProjectPlan(PS_ProjectPlan)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectPlan_Loader extends AbstractBillLoader<PS_ProjectPlan_Loader> {
 
    /**
     * Binds the loader to the given context and to the PS_ProjectPlan form key, which names the
     * bill that every lookup below searches.
     */
    protected PS_ProjectPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ProjectPlan.PS_ProjectPlan);
    }
    
    /**
     * Records an OID match through addFieldValue and returns this same loader, so the condition
     * can be chained ahead of load() or loadNotNull().
     */
    public PS_ProjectPlan_Loader OID(Long value) throws Throwable {
        addFieldValue(PS_ProjectPlan.OID, value);
        return this;
    }
    
    public PS_ProjectPlan load(Long primaryValue) throws Throwable {
        // A primary-key lookup does not use the loader's conditions, so a loader that already
        // holds a whereExpression is refused instead of having those conditions ignored.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ProjectPlan result = EntityContext.findBillEntity(context, PS_ProjectPlan.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_ProjectPlan.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity, so the conditions added through OID choose the
     * bill; a null result is handed back unchanged.
     */
    @Override
    public PS_ProjectPlan load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_ProjectPlan.class, this);
    }
    
    /**
     * Same search as load(), but a null result goes to throwBillEntityNotNullError with the entity
     * class only, since there is no single key to name.
     */
    @Override
    public PS_ProjectPlan loadNotNull() throws Throwable {
        PS_ProjectPlan result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ProjectPlan.class);
        }
        return result;
    }
    
}
