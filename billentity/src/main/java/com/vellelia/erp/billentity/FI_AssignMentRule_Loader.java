/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_AssignMentRule(FI_AssignMentRule)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_AssignMentRule_Loader extends AbstractBillLoader<FI_AssignMentRule_Loader> {
 
    /**
     * The loader is bound to the context and the "FI_AssignMentRule" form key. It is protected, so
     * FI_AssignMentRule.load creates it.
     */
    protected FI_AssignMentRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_AssignMentRule.FI_AssignMentRule);
    }
    
    /**
     * Loading by key works only on a loader with no where condition. If whereExpression is already
     * set, the method throws rather than combining the condition with the key.
     */
    public FI_AssignMentRule load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_AssignMentRule result = EntityContext.findBillEntity(context, FI_AssignMentRule.class, primaryValue);
        if (result == null) {
            // When no bill matches the key, the method reports it through
            // throwBillEntityNotNullError with that key instead of returning null.
            throwBillEntityNotNullError(FI_AssignMentRule.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_AssignMentRule load() throws Throwable {
        // The lookup uses this loader's own conditions and may return null when nothing matches.
        return EntityContext.findBillEntity(context, FI_AssignMentRule.class, this);
    }
    
    @Override
    public FI_AssignMentRule loadNotNull() throws Throwable {
        // Runs the same lookup as load(). A null result is turned into an error through
        // throwBillEntityNotNullError.
        FI_AssignMentRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_AssignMentRule.class);
        }
        return result;
    }
    
}
