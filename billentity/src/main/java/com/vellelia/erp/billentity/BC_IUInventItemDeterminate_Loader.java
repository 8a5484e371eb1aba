/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_IUInventItemDeterminate(BC_IUInventItemDeterminate)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_IUInventItemDeterminate_Loader extends AbstractBillLoader<BC_IUInventItemDeterminate_Loader> {
 
    /**
     * Binds the loader to the context and the BC_IUInventItemDeterminate form key.
     */
    protected BC_IUInventItemDeterminate_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_IUInventItemDeterminate.BC_IUInventItemDeterminate);
    }
    
    /**
     * Adds an AccountChartID condition and returns this loader so that more conditions can be
     * chained.
     */
    public BC_IUInventItemDeterminate_Loader AccountChartID(Long value) throws Throwable {
        addFieldValue(BC_IUInventItemDeterminate.AccountChartID, value);
        return this;
    }
    
    /**
     * Adds a DimensionID condition. Combined with AccountChartID, it narrows what load() and
     * loadNotNull() search for.
     */
    public BC_IUInventItemDeterminate_Loader DimensionID(Long value) throws Throwable {
        addFieldValue(BC_IUInventItemDeterminate.DimensionID, value);
        return this;
    }
    
    /**
     * Must be used on a loader with no conditions: a non-null whereExpression makes it throw a
     * checked Exception. When the key finds no bill, the not-null error is raised.
     */
    public BC_IUInventItemDeterminate load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_IUInventItemDeterminate result = EntityContext.findBillEntity(context, BC_IUInventItemDeterminate.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_IUInventItemDeterminate.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_IUInventItemDeterminate load() throws Throwable {
        // Searches by the conditions on this loader and returns null when none match.
        return EntityContext.findBillEntity(context, BC_IUInventItemDeterminate.class, this);
    }
    
    @Override
    public BC_IUInventItemDeterminate loadNotNull() throws Throwable {
        // Wraps load() and turns a null result into the not-null error, so callers can rely on a
        // value.
        BC_IUInventItemDeterminate result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_IUInventItemDeterminate.class);
        }
        return result;
    }
    
}
