/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * TRManagerSystem(TRManagerSystem)加载器<br>
 * 
 * @author 示例团队
 */
public class TRManagerSystem_Loader extends AbstractBillLoader<TRManagerSystem_Loader> {
 
    /**
     * Binds the loader to the context and to the TRManagerSystem bill key.
     */
    protected TRManagerSystem_Loader(RichDocumentContext context) throws Throwable {
        super(context, TRManagerSystem.TRManagerSystem);
    }
    
    /**
     * Primary-key lookup. It throws a checked Exception if a where expression has already been set
     * on this loader. A miss is passed to throwBillEntityNotNullError together with the key.
     */
    public TRManagerSystem load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TRManagerSystem result = EntityContext.findBillEntity(context, TRManagerSystem.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(TRManagerSystem.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the query built from this loader's collected conditions. It can return null.
     */
    @Override
    public TRManagerSystem load() throws Throwable {
        return EntityContext.findBillEntity(context, TRManagerSystem.class, this);
    }
    
    /**
     * Calls load(), and passes a null result to throwBillEntityNotNullError instead of returning
     * it.
     */
    @Override
    public TRManagerSystem loadNotNull() throws Throwable {
        TRManagerSystem result = load();
        if (result == null) {
            throwBillEntityNotNullError(TRManagerSystem.class);
        }
        return result;
    }
    
}
