/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ReportTitle(ReportTitle)加载器<br>
 * 
 * @author 示例团队
 */
public class ReportTitle_Loader extends AbstractBillLoader<ReportTitle_Loader> {
 
    /**
     * Ties the loader to the context and to the ReportTitle form key, which the base loader
     * queries by.
     */
    protected ReportTitle_Loader(RichDocumentContext context) throws Throwable {
        super(context, ReportTitle.ReportTitle);
    }
    
    /**
     * Fetches a single bill by primary key. A miss ends in the base not-found error, so callers
     * get either an entity or an exception.
     */
    public ReportTitle load(Long primaryValue) throws Throwable {
        // Throws if a where condition was already set, because key lookups must not carry extra
        // conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ReportTitle result = EntityContext.findBillEntity(context, ReportTitle.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ReportTitle.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ReportTitle load() throws Throwable {
        // The loader is passed in, so whatever conditions were set on it select the bill; null if
        // none matches.
        return EntityContext.findBillEntity(context, ReportTitle.class, this);
    }
    
    @Override
    public ReportTitle loadNotNull() throws Throwable {
        // Reuses load() and turns a null result into the base not-found error.
        ReportTitle result = load();
        if (result == null) {
            throwBillEntityNotNullError(ReportTitle.class);
        }
        return result;
    }
    
}
