/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_ProfitAnalysisDtl(PA_ProfitAnalysisDtl)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_ProfitAnalysisDtl_Loader extends AbstractBillLoader<PA_ProfitAnalysisDtl_Loader> {
 
    /**
     * Binds the base loader to the PA_ProfitAnalysisDtl key; instances are built through
     * PA_ProfitAnalysisDtl.loader.
     */
    protected PA_ProfitAnalysisDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_ProfitAnalysisDtl.PA_ProfitAnalysisDtl);
    }
    
    /**
     * Each filter adds one field value to this loader and returns it, so filters chain, e.g.
     * loader(ctx).SaleOrderBillDtlID(dtlId).IsReversed(0).load() hands both values to the lookup.
     */
    public PA_ProfitAnalysisDtl_Loader IsReversalDocument(int value) throws Throwable {
        addFieldValue(PA_ProfitAnalysisDtl.IsReversalDocument, value);
        return this;
    }
    
    /**
     * Takes an int, matching the int setter on the entity.
     */
    public PA_ProfitAnalysisDtl_Loader IsReversed(int value) throws Throwable {
        addFieldValue(PA_ProfitAnalysisDtl.IsReversed, value);
        return this;
    }
    
    /**
     * Record type filter, a Long like the entity's RecordTypeID.
     */
    public PA_ProfitAnalysisDtl_Loader RecordTypeID(Long value) throws Throwable {
        addFieldValue(PA_ProfitAnalysisDtl.RecordTypeID, value);
        return this;
    }
    
    public PA_ProfitAnalysisDtl_Loader SaleOrderBillDtlID(Long value) throws Throwable {
        addFieldValue(PA_ProfitAnalysisDtl.SaleOrderBillDtlID, value);
        return this;
    }
    
    /**
     * Can be combined with SaleOrderBillDtlID on the same loader.
     */
    public PA_ProfitAnalysisDtl_Loader SaleOrderBillID(Long value) throws Throwable {
        addFieldValue(PA_ProfitAnalysisDtl.SaleOrderBillID, value);
        return this;
    }
    
    /**
     * Primary-key lookup that throws first if whereExpression is set; a null result goes with the
     * key to throwBillEntityNotNullError.
     */
    public PA_ProfitAnalysisDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_ProfitAnalysisDtl result = EntityContext.findBillEntity(context, PA_ProfitAnalysisDtl.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_ProfitAnalysisDtl.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup driven by the field values added through the filter methods; may return null.
     */
    @Override
    public PA_ProfitAnalysisDtl load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_ProfitAnalysisDtl.class, this);
    }
    
    /**
     * Runs load() and hands a null result to throwBillEntityNotNullError.
     */
    @Override
    public PA_ProfitAnalysisDtl loadNotNull() throws Throwable {
        PA_ProfitAnalysisDtl result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_ProfitAnalysisDtl.class);
        }
        return result;
    }
    
}
