/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_ReversalReason(FI_ReversalReason)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_ReversalReason_Loader extends AbstractBillLoader<FI_ReversalReason_Loader> {
 
    /**
     * Binds the loader to the context and the FI_ReversalReason form key.
     */
    protected FI_ReversalReason_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_ReversalReason.FI_ReversalReason);
    }
    
    public FI_ReversalReason_Loader Code(String value) throws Throwable {
        // Adds a condition on the Code field with the given string and returns this for chaining,
        // as in FI_ReversalReason.loader(ctx).Code(code).load().
        addFieldValue(FI_ReversalReason.Code, value);
        return this;
    }
    
    public FI_ReversalReason load(Long primaryValue) throws Throwable {
        // Refuses a key lookup once whereExpression is set, because findBillEntity then receives
        // only the key and earlier conditions would be dropped.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_ReversalReason result = EntityContext.findBillEntity(context, FI_ReversalReason.class, primaryValue);
        if (result == null) {
            // A missing row is reported through throwBillEntityNotNullError with the class and the
            // key.
            throwBillEntityNotNullError(FI_ReversalReason.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_ReversalReason load() throws Throwable {
        // Hands this loader, with its conditions, to findBillEntity; null comes back when nothing
        // matches.
        return EntityContext.findBillEntity(context, FI_ReversalReason.class, this);
    }
    
    @Override
    public FI_ReversalReason loadNotNull() throws Throwable {
        // Same query as load(); a null result is reported rather than returned.
        FI_ReversalReason result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_ReversalReason.class);
        }
        return result;
    }
    
}
