/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_IO_MakeBudget(CO_IO_MakeBudget)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_IO_MakeBudget_Loader extends AbstractBillLoader<CO_IO_MakeBudget_Loader> {
 
    /**
     * Passes the CO_IO_MakeBudget key to the base loader so searches target that data object.
     */
    protected CO_IO_MakeBudget_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_IO_MakeBudget.CO_IO_MakeBudget);
    }
    
    /**
     * Records a field condition and returns the same loader for chaining. Use it with load() or
     * loadNotNull(), because load(Long) refuses to run once whereExpression holds a condition.
     */
    public CO_IO_MakeBudget_Loader HeadCostOrderID(Long value) throws Throwable {
        addFieldValue(CO_IO_MakeBudget.HeadCostOrderID, value);
        return this;
    }
    
    /**
     * Looks up by primary key only: an existing condition in whereExpression makes it throw before
     * searching. A null result is reported through throwBillEntityNotNullError together with the
     * key.
     */
    public CO_IO_MakeBudget load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_IO_MakeBudget result = EntityContext.findBillEntity(context, CO_IO_MakeBudget.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_IO_MakeBudget.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_IO_MakeBudget load() throws Throwable {
        // Searches using the conditions collected on this loader and may return null when nothing
        // matches. loadNotNull reports that case instead of returning null.
        return EntityContext.findBillEntity(context, CO_IO_MakeBudget.class, this);
    }
    
    @Override
    public CO_IO_MakeBudget loadNotNull() throws Throwable {
        CO_IO_MakeBudget result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_IO_MakeBudget.class);
        }
        return result;
    }
    
}
