/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_PostingRunLog(AM_PostingRunLog)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_PostingRunLog_Loader extends AbstractBillLoader<AM_PostingRunLog_Loader> {
 
    /**
     * Binds the loader to the context and to the AM_PostingRunLog form key handed to the base
     * class.
     */
    protected AM_PostingRunLog_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_PostingRunLog.AM_PostingRunLog);
    }
    
    /**
     * Primary-key lookup; it refuses to run once a where condition has been set, and a missing
     * bill is reported through throwBillEntityNotNullError instead of being returned as null.
     */
    public AM_PostingRunLog load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_PostingRunLog result = EntityContext.findBillEntity(context, AM_PostingRunLog.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_PostingRunLog.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up with this loader's own conditions and may return null when nothing matches.
     */
    @Override
    public AM_PostingRunLog load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_PostingRunLog.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result is turned into an error instead of being returned.
     */
    @Override
    public AM_PostingRunLog loadNotNull() throws Throwable {
        AM_PostingRunLog result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_PostingRunLog.class);
        }
        return result;
    }
    
}
