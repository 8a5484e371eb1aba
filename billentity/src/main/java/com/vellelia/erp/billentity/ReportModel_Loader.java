/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ReportModel(ReportModel)加载器<br>
 * 
 * @author 示例团队
 */
public class ReportModel_Loader extends AbstractBillLoader<ReportModel_Loader> {
 
    /**
     * Binds the loader to the context and to the ReportModel form key, which the base loader uses
     * to choose what it queries.
     */
    protected ReportModel_Loader(RichDocumentContext context) throws Throwable {
        super(context, ReportModel.ReportModel);
    }
    
    /**
     * Looks up one bill by its primary key and never returns null, because a miss raises the base
     * class's not-found error.
     */
    public ReportModel load(Long primaryValue) throws Throwable {
        // A key lookup cannot be combined with conditions already set on this loader, so one set
        // earlier makes this throw.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ReportModel result = EntityContext.findBillEntity(context, ReportModel.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ReportModel.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ReportModel load() throws Throwable {
        // Passes the loader itself, so any conditions set on it drive the lookup; the result may
        // be null.
        return EntityContext.findBillEntity(context, ReportModel.class, this);
    }
    
    @Override
    public ReportModel loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is turned into the not-found error.
        ReportModel result = load();
        if (result == null) {
            throwBillEntityNotNullError(ReportModel.class);
        }
        return result;
    }
    
}
