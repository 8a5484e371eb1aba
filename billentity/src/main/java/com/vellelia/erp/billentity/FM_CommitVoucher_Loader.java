/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_CommitVoucher(FM_CommitVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_CommitVoucher_Loader extends AbstractBillLoader<FM_CommitVoucher_Loader> {
 
    /**
     * Gives AbstractBillLoader the context and the FM_CommitVoucher form key used by every fetch
     * below.
     */
    protected FM_CommitVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_CommitVoucher.FM_CommitVoucher);
    }
    
    /**
     * Adds a condition on ReferDocSOID through addFieldValue and returns this, so conditions
     * chain, e.g. loader(ctx).ReferDocSOID(d).ReferItemOID(i).load().
     */
    public FM_CommitVoucher_Loader ReferDocSOID(Long value) throws Throwable {
        addFieldValue(FM_CommitVoucher.ReferDocSOID, value);
        return this;
    }
    
    /**
     * Same chaining for ReferItemOID; load() or loadNotNull() then apply every condition added so
     * far.
     */
    public FM_CommitVoucher_Loader ReferItemOID(Long value) throws Throwable {
        addFieldValue(FM_CommitVoucher.ReferItemOID, value);
        return this;
    }
    
    /**
     * Primary-key fetch that refuses a loader whose whereExpression is already set, and passes a
     * key with no matching bill to throwBillEntityNotNullError.
     */
    public FM_CommitVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_CommitVoucher result = EntityContext.findBillEntity(context, FM_CommitVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_CommitVoucher.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Condition-based fetch using this loader as the query; it can return null when no bill
     * matches.
     */
    @Override
    public FM_CommitVoucher load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_CommitVoucher.class, this);
    }
    
    /**
     * Calls load() and sends a null result to throwBillEntityNotNullError, so callers that need a
     * bill do not have to check for null.
     */
    @Override
    public FM_CommitVoucher loadNotNull() throws Throwable {
        FM_CommitVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_CommitVoucher.class);
        }
        return result;
    }
    
}
