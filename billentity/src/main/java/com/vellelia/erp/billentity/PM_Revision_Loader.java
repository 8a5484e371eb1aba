/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_Revision(PM_Revision)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_Revision_Loader extends AbstractBillLoader<PM_Revision_Loader> {
 
    /**
     * Binds the base loader to the PM_Revision form key, so the queries it builds target that
     * bill.
     */
    protected PM_Revision_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_Revision.PM_Revision);
    }
    
    /**
     * Looks up one bill by key. It refuses to run after any condition has been set on the loader,
     * and turns a missing bill into the not-null error rather than returning null.
     */
    public PM_Revision load(Long primaryValue) throws Throwable {
        // findBillEntity below gets only the key, so a condition set earlier would not take part
        // in the lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_Revision result = EntityContext.findBillEntity(context, PM_Revision.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_Revision.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_Revision load() throws Throwable {
        // Passes the loader itself, so findBillEntity can use the conditions set on it. The result
        // may be null.
        return EntityContext.findBillEntity(context, PM_Revision.class, this);
    }
    
    @Override
    public PM_Revision loadNotNull() throws Throwable {
        // This runs the same query as load(); only the null case differs, becoming an error.
        PM_Revision result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_Revision.class);
        }
        return result;
    }
    
}
