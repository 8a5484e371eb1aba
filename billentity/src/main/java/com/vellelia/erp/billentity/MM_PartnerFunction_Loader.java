/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PartnerFunction(MM_PartnerFunction)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PartnerFunction_Loader extends AbstractBillLoader<MM_PartnerFunction_Loader> {
 
    /**
     * Passes the document context and the MM_PartnerFunction form key to AbstractBillLoader; the
     * constructor is protected, so only subclasses and same-package code can create a loader.
     */
    protected MM_PartnerFunction_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PartnerFunction.MM_PartnerFunction);
    }
    
    /**
     * Records a condition on the Code field through addFieldValue and returns this loader, so
     * conditions can be chained before load() or loadNotNull().
     */
    public MM_PartnerFunction_Loader Code(String value) throws Throwable {
        addFieldValue(MM_PartnerFunction.Code, value);
        return this;
    }
    
    public MM_PartnerFunction load(Long primaryValue) throws Throwable {
        // A primary-key lookup is refused with a checked Exception whenever whereExpression is
        // already non-null, so the key is never combined with conditions built earlier on this
        // loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks up by primary key alone; a null result is passed to throwBillEntityNotNullError
        // together with the key.
        MM_PartnerFunction result = EntityContext.findBillEntity(context, MM_PartnerFunction.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PartnerFunction.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_PartnerFunction load() throws Throwable {
        // Passes the loader itself, with the conditions it holds, as the query; a miss comes back
        // as null.
        return EntityContext.findBillEntity(context, MM_PartnerFunction.class, this);
    }
    
    @Override
    public MM_PartnerFunction loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is routed to throwBillEntityNotNullError, which
        // here receives only the class.
        MM_PartnerFunction result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PartnerFunction.class);
        }
        return result;
    }
    
}
