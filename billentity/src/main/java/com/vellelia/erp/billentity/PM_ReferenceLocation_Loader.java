/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_ReferenceLocation(PM_ReferenceLocation)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_ReferenceLocation_Loader extends AbstractBillLoader<PM_ReferenceLocation_Loader> {
 
    /**
     * Ties the loader to the PM_ReferenceLocation form key used by the inherited query state.
     */
    protected PM_ReferenceLocation_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_ReferenceLocation.PM_ReferenceLocation);
    }
    
    /**
     * Refuses to run once the inherited whereExpression holds a condition, then looks up a single
     * entity by key. A miss is passed, with the key, to throwBillEntityNotNullError.
     * PM_ReferenceLocation.load reaches this method.
     */
    public PM_ReferenceLocation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_ReferenceLocation result = EntityContext.findBillEntity(context, PM_ReferenceLocation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_ReferenceLocation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_ReferenceLocation load() throws Throwable {
        // Queries with the conditions collected on this loader; the result may be null.
        return EntityContext.findBillEntity(context, PM_ReferenceLocation.class, this);
    }
    
    @Override
    public PM_ReferenceLocation loadNotNull() throws Throwable {
        // Runs load() and reports an empty result without a key.
        PM_ReferenceLocation result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_ReferenceLocation.class);
        }
        return result;
    }
    
}
