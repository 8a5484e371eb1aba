/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BM_CommercialDraft(BM_CommercialDraft)加载器<br>
 * 
 * @author 示例团队
 */
public class BM_CommercialDraft_Loader extends AbstractBillLoader<BM_CommercialDraft_Loader> {
 
    /**
     * Ties the loader to the BM_CommercialDraft form key.
     */
    protected BM_CommercialDraft_Loader(RichDocumentContext context) throws Throwable {
        super(context, BM_CommercialDraft.BM_CommercialDraft);
    }
    
    /**
     * Lookup by key must start from a loader with no where condition; otherwise it throws before
     * querying. A key with no bill raises the not-null error, so the result is never null.
     */
    public BM_CommercialDraft load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BM_CommercialDraft result = EntityContext.findBillEntity(context, BM_CommercialDraft.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BM_CommercialDraft.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BM_CommercialDraft load() throws Throwable {
        // Uses the conditions set on this loader; returns null if nothing matches.
        return EntityContext.findBillEntity(context, BM_CommercialDraft.class, this);
    }
    
    @Override
    public BM_CommercialDraft loadNotNull() throws Throwable {
        // Delegates to load() and turns a null result into the not-null error.
        BM_CommercialDraft result = load();
        if (result == null) {
            throwBillEntityNotNullError(BM_CommercialDraft.class);
        }
        return result;
    }
    
}
