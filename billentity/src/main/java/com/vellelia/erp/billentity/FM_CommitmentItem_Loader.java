/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_CommitmentItem(FM_CommitmentItem)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_CommitmentItem_Loader extends AbstractBillLoader<FM_CommitmentItem_Loader> {
 
    /**
     * The constructor is protected, so instances are made from within this package; super receives
     * the bill key FM_CommitmentItem.FM_CommitmentItem, which binds the loader to that bill.
     */
    protected FM_CommitmentItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_CommitmentItem.FM_CommitmentItem);
    }
    
    /**
     * Loads one bill by primary key. A checked Exception is thrown first if whereExpression is
     * already non-null.
     */
    public FM_CommitmentItem load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_CommitmentItem result = EntityContext.findBillEntity(context, FM_CommitmentItem.class, primaryValue);
        // A key with no bill is passed, together with the class and the requested key, to
        // throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(FM_CommitmentItem.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself, not a key, to findBillEntity. The result may be null; loadNotNull
     * is the variant that checks for it.
     */
    @Override
    public FM_CommitmentItem load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_CommitmentItem.class, this);
    }
    
    @Override
    public FM_CommitmentItem loadNotNull() throws Throwable {
        FM_CommitmentItem result = load();
        // A null result goes to throwBillEntityNotNullError with only the class, because this path
        // has no key to report.
        if (result == null) {
            throwBillEntityNotNullError(FM_CommitmentItem.class);
        }
        return result;
    }
    
}
