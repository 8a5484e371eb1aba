/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_PostingKey(FI_PostingKey)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_PostingKey_Loader extends AbstractBillLoader<FI_PostingKey_Loader> {
 
    /**
     * Binds the loader to the context and to the FI_PostingKey form key.
     */
    protected FI_PostingKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_PostingKey.FI_PostingKey);
    }
    
    /**
     * Adds a Code condition and returns this loader, for chaining into load() or loadNotNull().
     */
    public FI_PostingKey_Loader Code(String value) throws Throwable {
        addFieldValue(FI_PostingKey.Code, value);
        return this;
    }
    
    public FI_PostingKey load(Long primaryValue) throws Throwable {
        // Loading by key throws if a where expression is already set, and a missing key is passed
        // with the class to throwBillEntityNotNullError.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PostingKey result = EntityContext.findBillEntity(context, FI_PostingKey.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_PostingKey.class, primaryValue);
        }
        return result;
    }
    
    public FI_PostingKey loadByCode(String code) throws Throwable {
        // Looks up the code through findBillEntityByCode rather than through the loader's
        // conditions. Like load(Long), it throws if a where expression is already set, with the
        // same message about fetching by key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_PostingKey result = EntityContext.findBillEntityByCode(context, FI_PostingKey.class, code);
        if (result == null) {
            // On a miss, the code is added as a field condition before throwBillEntityNotNullError
            // is called with the class only, so the code is among the loader's recorded conditions
            // at that point.
            addFieldValue(FI_PostingKey.Code, code);
            throwBillEntityNotNullError(FI_PostingKey.class);
        }
        return result;
    }
    
    @Override
    public FI_PostingKey load() throws Throwable {
        // Query by condition over this loader's fields. It may yield null, and loadNotNull reports
        // that case.
        return EntityContext.findBillEntity(context, FI_PostingKey.class, this);
    }
    
    @Override
    public FI_PostingKey loadNotNull() throws Throwable {
        FI_PostingKey result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_PostingKey.class);
        }
        return result;
    }
    
}
