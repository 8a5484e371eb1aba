/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BM_Requisition(BM_Requisition)加载器<br>
 * 
 * @author 示例团队
 */
public class BM_Requisition_Loader extends AbstractBillLoader<BM_Requisition_Loader> {
 
    /**
     * Ties the loader to the context and the BM_Requisition form key. It is protected, so callers
     * outside the package use BM_Requisition.load.
     */
    protected BM_Requisition_Loader(RichDocumentContext context) throws Throwable {
        super(context, BM_Requisition.BM_Requisition);
    }
    
    /**
     * Refuses to run once a where condition is set, since this lookup passes only the key. A key
     * with no entity is handed to throwBillEntityNotNullError.
     */
    public BM_Requisition load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BM_Requisition result = EntityContext.findBillEntity(context, BM_Requisition.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BM_Requisition.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up using the conditions gathered on this loader; the result may be null.
     */
    @Override
    public BM_Requisition load() throws Throwable {
        return EntityContext.findBillEntity(context, BM_Requisition.class, this);
    }
    
    /**
     * A null result is passed to throwBillEntityNotNullError instead of being returned.
     */
    @Override
    public BM_Requisition loadNotNull() throws Throwable {
        BM_Requisition result = load();
        if (result == null) {
            throwBillEntityNotNullError(BM_Requisition.class);
        }
        return result;
    }
    
}
