/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MRPElementText(PP_MRPElementText)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MRPElementText_Loader extends AbstractBillLoader<PP_MRPElementText_Loader> {
 
    /**
     * Passes the PP_MRPElementText form key to the superclass, which ties every query from this
     * loader to that form.
     */
    protected PP_MRPElementText_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_MRPElementText.PP_MRPElementText);
    }
    
    /**
     * Adds a condition on the Code field through addFieldValue and returns this, so filters chain
     * before load() or loadNotNull().
     */
    public PP_MRPElementText_Loader Code(String value) throws Throwable {
        addFieldValue(PP_MRPElementText.Code, value);
        return this;
    }
    
    public PP_MRPElementText load(Long primaryValue) throws Throwable {
        // Loading by primary key refuses to run when whereExpression is already set; the message
        // says no other condition may be set before loading by primary key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks the entity up by key alone. A missing row is passed to throwBillEntityNotNullError
        // together with the class and the key.
        PP_MRPElementText result = EntityContext.findBillEntity(context, PP_MRPElementText.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPElementText.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_MRPElementText load() throws Throwable {
        // Passes the loader itself as the query, so every condition added earlier applies. A null
        // result is returned to the caller unchanged.
        return EntityContext.findBillEntity(context, PP_MRPElementText.class, this);
    }
    
    @Override
    public PP_MRPElementText loadNotNull() throws Throwable {
        // Reuses load() with the same conditions and hands a null result to
        // throwBillEntityNotNullError with the class only, since no key is known.
        PP_MRPElementText result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPElementText.class);
        }
        return result;
    }
    
}
