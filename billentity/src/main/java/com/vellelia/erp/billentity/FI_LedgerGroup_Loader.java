/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_LedgerGroup(FI_LedgerGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_LedgerGroup_Loader extends AbstractBillLoader<FI_LedgerGroup_Loader> {
 
    /**
     * Binds the loader to the FI_LedgerGroup form key.
     */
    protected FI_LedgerGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_LedgerGroup.FI_LedgerGroup);
    }
    
    /**
     * Records a Code condition through addFieldValue and returns this, so more conditions can be
     * chained before load().
     */
    public FI_LedgerGroup_Loader Code(String value) throws Throwable {
        addFieldValue(FI_LedgerGroup.Code, value);
        return this;
    }
    
    /**
     * A key lookup is refused once a where expression is set on this loader. A null result from
     * findBillEntity is passed with the key to throwBillEntityNotNullError.
     */
    public FI_LedgerGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_LedgerGroup result = EntityContext.findBillEntity(context, FI_LedgerGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_LedgerGroup.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions collected on this loader and may return null.
     */
    @Override
    public FI_LedgerGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_LedgerGroup.class, this);
    }
    
    /**
     * Same search as load(). A null result goes to throwBillEntityNotNullError instead of being
     * returned.
     */
    @Override
    public FI_LedgerGroup loadNotNull() throws Throwable {
        FI_LedgerGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_LedgerGroup.class);
        }
        return result;
    }
    
}
