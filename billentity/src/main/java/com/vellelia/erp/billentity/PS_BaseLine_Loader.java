/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_BaseLine(PS_BaseLine)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_BaseLine_Loader extends AbstractBillLoader<PS_BaseLine_Loader> {
 
    /**
     * Binds the loader to the PS_BaseLine key, so both load paths below search only that bill.
     */
    protected PS_BaseLine_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_BaseLine.PS_BaseLine);
    }
    
    /**
     * Looks up by primary key only; any condition already set on the loader (whereExpression
     * non-null) makes it throw first.
     */
    public PS_BaseLine load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_BaseLine result = EntityContext.findBillEntity(context, PS_BaseLine.class, primaryValue);
        // A key with no bill goes to throwBillEntityNotNullError instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(PS_BaseLine.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_BaseLine load() throws Throwable {
        // Passes the loader itself as the search criteria; a miss comes back as null.
        return EntityContext.findBillEntity(context, PS_BaseLine.class, this);
    }
    
    @Override
    public PS_BaseLine loadNotNull() throws Throwable {
        // Uses load(), then sends a null result to throwBillEntityNotNullError.
        PS_BaseLine result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_BaseLine.class);
        }
        return result;
    }
    
}
