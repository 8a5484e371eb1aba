/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_TaskGroup(BC_TaskGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_TaskGroup_Loader extends AbstractBillLoader<BC_TaskGroup_Loader> {
 
    /**
     * Passes the context and the BC_TaskGroup key to AbstractBillLoader, which holds the context
     * and whereExpression used below.
     */
    protected BC_TaskGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_TaskGroup.BC_TaskGroup);
    }
    
    /**
     * Lookup by key refuses to run once whereExpression is set. A null result from findBillEntity
     * is passed, with the class and key, to throwBillEntityNotNullError.
     */
    public BC_TaskGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_TaskGroup result = EntityContext.findBillEntity(context, BC_TaskGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_TaskGroup.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with this loader as the criteria; the result can be null.
     */
    @Override
    public BC_TaskGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_TaskGroup.class, this);
    }
    
    /**
     * Same search as load(); a null result is passed to throwBillEntityNotNullError.
     */
    @Override
    public BC_TaskGroup loadNotNull() throws Throwable {
        BC_TaskGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_TaskGroup.class);
        }
        return result;
    }
    
}
