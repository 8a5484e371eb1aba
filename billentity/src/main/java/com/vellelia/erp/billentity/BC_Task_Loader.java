/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_Task(BC_Task)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_Task_Loader extends AbstractBillLoader<BC_Task_Loader> {
 
    /**
     * Builds a loader for BC_Task on the given context.
     */
    protected BC_Task_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_Task.BC_Task);
    }
    
    /**
     * Each condition method records a field value through addFieldValue and returns this, so
     * conditions chain, for example DimensionID(id).UseCode(code).load().
     */
    public BC_Task_Loader DimensionID(Long value) throws Throwable {
        addFieldValue(BC_Task.DimensionID, value);
        return this;
    }
    
    public BC_Task_Loader UseCode(String value) throws Throwable {
        addFieldValue(BC_Task.UseCode, value);
        return this;
    }
    
    /**
     * Lookup by key refuses to run when whereExpression is set. A null result is passed, with the
     * class and key, to throwBillEntityNotNullError.
     */
    public BC_Task load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_Task result = EntityContext.findBillEntity(context, BC_Task.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_Task.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches using this loader and the conditions gathered on it; the result can be null.
     */
    @Override
    public BC_Task load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_Task.class, this);
    }
    
    /**
     * Same search as load(); a null result is handed to throwBillEntityNotNullError.
     */
    @Override
    public BC_Task loadNotNull() throws Throwable {
        BC_Task result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_Task.class);
        }
        return result;
    }
    
}
