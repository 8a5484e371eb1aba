/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_RequestForQuotation(MM_RequestForQuotation)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_RequestForQuotation_Loader extends AbstractBillLoader<MM_RequestForQuotation_Loader> {
 
    /**
     * Passes the context and the MM_RequestForQuotation form key to the base loader.
     */
    protected MM_RequestForQuotation_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_RequestForQuotation.MM_RequestForQuotation);
    }
    
    /**
     * Fetches one bill by primary key through EntityContext.findBillEntity. It refuses to run once
     * whereExpression is set, so a key lookup is never mixed with conditions on the same loader. A
     * null result is handed to throwBillEntityNotNullError together with the key.
     */
    public MM_RequestForQuotation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_RequestForQuotation result = EntityContext.findBillEntity(context, MM_RequestForQuotation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_RequestForQuotation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_RequestForQuotation load() throws Throwable {
        // Passes the loader itself as the search criteria, so whatever conditions were added to it
        // select the bill; a null result is returned as is.
        return EntityContext.findBillEntity(context, MM_RequestForQuotation.class, this);
    }
    
    @Override
    public MM_RequestForQuotation loadNotNull() throws Throwable {
        // Runs the same search as load(); a null result is handed to throwBillEntityNotNullError
        // before being returned.
        MM_RequestForQuotation result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_RequestForQuotation.class);
        }
        return result;
    }
    
}
