/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_CreditOpenValue(SD_CreditOpenValue)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_CreditOpenValue_Loader extends AbstractBillLoader<SD_CreditOpenValue_Loader> {
 
    /**
     * Registers the loader under the SD_CreditOpenValue form key; instances come from
     * SD_CreditOpenValue.loader.
     */
    protected SD_CreditOpenValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_CreditOpenValue.SD_CreditOpenValue);
    }
    
    /**
     * Adds a BillDtlID condition and returns this loader so conditions can be chained.
     */
    public SD_CreditOpenValue_Loader BillDtlID(Long value) throws Throwable {
        addFieldValue(SD_CreditOpenValue.BillDtlID, value);
        return this;
    }
    
    /**
     * Primary-key fetch. A loader with a where expression already set throws before any lookup,
     * and a missing bill is reported through throwBillEntityNotNullError.
     */
    public SD_CreditOpenValue load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_CreditOpenValue result = EntityContext.findBillEntity(context, SD_CreditOpenValue.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_CreditOpenValue.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_CreditOpenValue load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_CreditOpenValue.class, this);
    }
    
    /**
     * Same as load(), but a null result is reported through throwBillEntityNotNullError.
     */
    @Override
    public SD_CreditOpenValue loadNotNull() throws Throwable {
        SD_CreditOpenValue result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_CreditOpenValue.class);
        }
        return result;
    }
    
}
