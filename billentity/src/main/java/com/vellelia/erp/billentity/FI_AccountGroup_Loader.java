/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_AccountGroup(FI_AccountGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_AccountGroup_Loader extends AbstractBillLoader<FI_AccountGroup_Loader> {
 
    /**
     * Binds the loader to the FI_AccountGroup form key, so the base class queries that bill's
     * data.
     */
    protected FI_AccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_AccountGroup.FI_AccountGroup);
    }
    
    /**
     * Fetches one bill by primary key. The call is refused once this loader holds a where
     * expression, so the key alone selects the bill.
     */
    public FI_AccountGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_AccountGroup result = EntityContext.findBillEntity(context, FI_AccountGroup.class, primaryValue);
        // A missing bill is reported through throwBillEntityNotNullError, with the class and the
        // key that was looked up.
        if (result == null) {
            throwBillEntityNotNullError(FI_AccountGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_AccountGroup load() throws Throwable {
        // Passes the loader itself, so the lookup uses the conditions gathered on it; the result
        // may be null.
        return EntityContext.findBillEntity(context, FI_AccountGroup.class, this);
    }
    
    @Override
    public FI_AccountGroup loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to the not-null error helper, with no key
        // since none was given.
        FI_AccountGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_AccountGroup.class);
        }
        return result;
    }
    
}
