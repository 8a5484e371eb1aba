/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * LockDefine(LockDefine)加载器<br>
 * 
 * @author 示例团队
 */
public class LockDefine_Loader extends AbstractBillLoader<LockDefine_Loader> {
 
    /**
     * Passes the LockDefine key constant to the base loader together with the context.
     */
    protected LockDefine_Loader(RichDocumentContext context) throws Throwable {
        super(context, LockDefine.LockDefine);
    }
    
    /**
     * Looks the bill up by primary key. It throws if whereExpression is already set, because a key
     * lookup must not be mixed with earlier conditions. A missing bill is reported with the key.
     */
    public LockDefine load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        LockDefine result = EntityContext.findBillEntity(context, LockDefine.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(LockDefine.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader as the query, so any conditions set earlier apply. A null result is
     * returned as is.
     */
    @Override
    public LockDefine load() throws Throwable {
        return EntityContext.findBillEntity(context, LockDefine.class, this);
    }
    
    /**
     * Runs load() and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public LockDefine loadNotNull() throws Throwable {
        LockDefine result = load();
        if (result == null) {
            throwBillEntityNotNullError(LockDefine.class);
        }
        return result;
    }
    
}
