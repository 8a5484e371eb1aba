/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_ChangeDetail(AM_ChangeDetail)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_ChangeDetail_Loader extends AbstractBillLoader<AM_ChangeDetail_Loader> {
 
    /**
     * Registers the AM_ChangeDetail form key and the context with AbstractBillLoader.
     * AM_ChangeDetail.load creates loaders through this protected constructor.
     */
    protected AM_ChangeDetail_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_ChangeDetail.AM_ChangeDetail);
    }
    
    /**
     * Throws an Exception if whereExpression is already set, so a key lookup never runs with
     * leftover conditions. A missing entity is passed to throwBillEntityNotNullError with its key.
     */
    public AM_ChangeDetail load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_ChangeDetail result = EntityContext.findBillEntity(context, AM_ChangeDetail.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_ChangeDetail.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader to findBillEntity so its conditions drive the search. The result can be
     * null.
     */
    @Override
    public AM_ChangeDetail load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_ChangeDetail.class, this);
    }
    
    /**
     * Wraps load() and sends a null result to throwBillEntityNotNullError with the class only.
     */
    @Override
    public AM_ChangeDetail loadNotNull() throws Throwable {
        AM_ChangeDetail result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_ChangeDetail.class);
        }
        return result;
    }
    
}
