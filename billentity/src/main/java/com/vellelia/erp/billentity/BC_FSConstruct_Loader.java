/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_FSConstruct(BC_FSConstruct)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_FSConstruct_Loader extends AbstractBillLoader<BC_FSConstruct_Loader> {
 
    /**
     * Binds the loader to the given context and to the BC_FSConstruct form key.
     */
    protected BC_FSConstruct_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_FSConstruct.BC_FSConstruct);
    }
    
    /**
     * Adds a condition on this field through addFieldValue and returns this, e.g.
     * loader(ctx).AccountChartID(id).load().
     */
    public BC_FSConstruct_Loader AccountChartID(Long value) throws Throwable {
        addFieldValue(BC_FSConstruct.AccountChartID, value);
        return this;
    }
    
    public BC_FSConstruct_Loader DynSrcCorrelationID(Long value) throws Throwable {
        addFieldValue(BC_FSConstruct.DynSrcCorrelationID, value);
        return this;
    }
    
    public BC_FSConstruct_Loader OID(Long value) throws Throwable {
        addFieldValue(BC_FSConstruct.OID, value);
        return this;
    }
    
    /**
     * Loading by primary key is refused with an exception once another condition has been set;
     * when no entity matches, throwBillEntityNotNullError is called.
     */
    public BC_FSConstruct load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_FSConstruct result = EntityContext.findBillEntity(context, BC_FSConstruct.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_FSConstruct.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the entity matching the conditions gathered on this loader and may return null.
     */
    @Override
    public BC_FSConstruct load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_FSConstruct.class, this);
    }
    
    /**
     * Same as load, but reports a missing entity through throwBillEntityNotNullError.
     */
    @Override
    public BC_FSConstruct loadNotNull() throws Throwable {
        BC_FSConstruct result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_FSConstruct.class);
        }
        return result;
    }
    
}
