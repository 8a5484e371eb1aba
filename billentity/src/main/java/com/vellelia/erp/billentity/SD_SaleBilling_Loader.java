/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_SaleBilling(SD_SaleBilling)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_SaleBilling_Loader extends AbstractBillLoader<SD_SaleBilling_Loader> {
 
    /**
     * The context and the fixed SD_SaleBilling key are passed to the inherited base loader, so
     * every query from this loader is aimed at that bill.
     */
    protected SD_SaleBilling_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_SaleBilling.SD_SaleBilling);
    }
    
    /**
     * The DocumentNumber key and value go to the inherited addFieldValue, and the loader itself is
     * returned so calls can be chained.
     */
    public SD_SaleBilling_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(SD_SaleBilling.DocumentNumber, value);
        return this;
    }
    
    public SD_SaleBilling load(Long primaryValue) throws Throwable {
        // A primary-key load must start from a fresh loader: if any condition is already held in
        // whereExpression, an exception is thrown.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_SaleBilling result = EntityContext.findBillEntity(context, SD_SaleBilling.class, primaryValue);
        // A missing row is not returned quietly; throwBillEntityNotNullError is called with the
        // class and the key.
        if (result == null) {
            throwBillEntityNotNullError(SD_SaleBilling.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_SaleBilling load() throws Throwable {
        // The loader itself is passed, so any conditions set on it apply; unlike loadNotNull, a
        // null result is returned as is.
        return EntityContext.findBillEntity(context, SD_SaleBilling.class, this);
    }
    
    @Override
    public SD_SaleBilling loadNotNull() throws Throwable {
        SD_SaleBilling result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_SaleBilling.class);
        }
        return result;
    }
    
}
