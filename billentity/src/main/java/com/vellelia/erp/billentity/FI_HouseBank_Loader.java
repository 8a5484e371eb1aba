/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_HouseBank(FI_HouseBank)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_HouseBank_Loader extends AbstractBillLoader<FI_HouseBank_Loader> {
 
    /**
     * Binds the loader to the FI_HouseBank form key. The base class keeps the context and the
     * filter conditions.
     */
    protected FI_HouseBank_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_HouseBank.FI_HouseBank);
    }
    
    public FI_HouseBank load(Long primaryValue) throws Throwable {
        // Loading by primary key refuses to run if a where condition is already set, so the key
        // lookup is never mixed with other filters.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_HouseBank result = EntityContext.findBillEntity(context, FI_HouseBank.class, primaryValue);
        // No entity for the key means a not-found error through throwBillEntityNotNullError, so
        // this method does not return null when that call throws.
        if (result == null) {
            throwBillEntityNotNullError(FI_HouseBank.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_HouseBank load() throws Throwable {
        // Passes the loader itself, so the record is found by the conditions set on it. The result
        // may be null.
        return EntityContext.findBillEntity(context, FI_HouseBank.class, this);
    }
    
    @Override
    public FI_HouseBank loadNotNull() throws Throwable {
        // Wraps load() and turns a null result into a not-found error.
        FI_HouseBank result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_HouseBank.class);
        }
        return result;
    }
    
}
