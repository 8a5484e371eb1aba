/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_LeaStaInterestPosting(AM_LeaStaInterestPosting)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_LeaStaInterestPosting_Loader extends AbstractBillLoader<AM_LeaStaInterestPosting_Loader> {
 
    /**
     * Ties the loader to the AM_LeaStaInterestPosting form key. The protected constructor means
     * callers go through AM_LeaStaInterestPosting.load.
     */
    protected AM_LeaStaInterestPosting_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_LeaStaInterestPosting.AM_LeaStaInterestPosting);
    }
    
    public AM_LeaStaInterestPosting load(Long primaryValue) throws Throwable {
        // Lookup by key cannot be combined with an earlier where condition; any such condition
        // causes an exception here.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_LeaStaInterestPosting result = EntityContext.findBillEntity(context, AM_LeaStaInterestPosting.class, primaryValue);
        // The not-found case is handed to throwBillEntityNotNullError. If that call returns, null
        // is passed back.
        if (result == null) {
            throwBillEntityNotNullError(AM_LeaStaInterestPosting.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_LeaStaInterestPosting load() throws Throwable {
        // Passes this loader, with whatever conditions it holds, to findBillEntity. The result may
        // be null.
        return EntityContext.findBillEntity(context, AM_LeaStaInterestPosting.class, this);
    }
    
    @Override
    public AM_LeaStaInterestPosting loadNotNull() throws Throwable {
        // Same lookup as load(). An empty result goes to throwBillEntityNotNullError instead of
        // being returned silently.
        AM_LeaStaInterestPosting result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_LeaStaInterestPosting.class);
        }
        return result;
    }
    
}
