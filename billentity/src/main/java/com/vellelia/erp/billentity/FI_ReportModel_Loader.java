/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_ReportModel(FI_ReportModel)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_ReportModel_Loader extends AbstractBillLoader<FI_ReportModel_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the FI_ReportModel form key.
     */
    protected FI_ReportModel_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_ReportModel.FI_ReportModel);
    }
    
    public FI_ReportModel_Loader ID(Long value) throws Throwable {
        // Adds a condition on the ID field and returns this, so it chains, as in
        // FI_ReportModel.loader(ctx).ID(id).load().
        addFieldValue(FI_ReportModel.ID, value);
        return this;
    }
    
    public FI_ReportModel load(Long primaryValue) throws Throwable {
        // A key lookup passes only primaryValue to findBillEntity, so any earlier condition would
        // be ignored; the message says no other condition may be set before fetching by primary
        // key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_ReportModel result = EntityContext.findBillEntity(context, FI_ReportModel.class, primaryValue);
        if (result == null) {
            // A null lookup is reported through throwBillEntityNotNullError, with the class and
            // the key that found nothing.
            throwBillEntityNotNullError(FI_ReportModel.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_ReportModel load() throws Throwable {
        // Passes this loader, with the conditions added so far, to findBillEntity; the result may
        // be null.
        return EntityContext.findBillEntity(context, FI_ReportModel.class, this);
    }
    
    @Override
    public FI_ReportModel loadNotNull() throws Throwable {
        // Runs the same query as load(); only the handling of a null result differs.
        FI_ReportModel result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_ReportModel.class);
        }
        return result;
    }
    
}
