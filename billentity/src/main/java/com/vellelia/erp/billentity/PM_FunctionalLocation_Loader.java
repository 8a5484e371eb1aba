/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_FunctionalLocation(PM_FunctionalLocation)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_FunctionalLocation_Loader extends AbstractBillLoader<PM_FunctionalLocation_Loader> {
 
    /**
     * Binds the loader to the PM_FunctionalLocation form key, so every query built on it reads
     * bills of that form.
     */
    protected PM_FunctionalLocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_FunctionalLocation.PM_FunctionalLocation);
    }
    
    /**
     * Adds a BillID condition through addFieldValue and returns this loader, so more conditions or
     * a load call can be chained onto it.
     */
    public PM_FunctionalLocation_Loader BillID(Long value) throws Throwable {
        addFieldValue(PM_FunctionalLocation.BillID, value);
        return this;
    }
    
    /**
     * Fetches one bill by primary key. A loader whose whereExpression is already non-null throws
     * first, because a key lookup and chained conditions cannot be combined here.
     */
    public PM_FunctionalLocation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_FunctionalLocation result = EntityContext.findBillEntity(context, PM_FunctionalLocation.class, primaryValue);
        if (result == null) {
            // An empty result is passed to throwBillEntityNotNullError together with the key that
            // found nothing.
            throwBillEntityNotNullError(PM_FunctionalLocation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_FunctionalLocation load() throws Throwable {
        // Passes the loader itself, carrying the conditions added so far, as the search criteria.
        return EntityContext.findBillEntity(context, PM_FunctionalLocation.class, this);
    }
    
    @Override
    public PM_FunctionalLocation loadNotNull() throws Throwable {
        // Runs the same query as load(), and sends a null result to the not-null error path.
        PM_FunctionalLocation result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_FunctionalLocation.class);
        }
        return result;
    }
    
}
