/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_AssetCard(AM_AssetCard)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_AssetCard_Loader extends AbstractBillLoader<AM_AssetCard_Loader> {
 
    /**
     * Binds the loader to the AM_AssetCard form key, so every lookup below runs against that
     * form's data in the given context.
     */
    protected AM_AssetCard_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_AssetCard.AM_AssetCard);
    }
    
    /**
     * Records a DA_SOID value as a lookup condition and returns this same loader, so conditions
     * can be chained before load().
     */
    public AM_AssetCard_Loader DA_SOID(Long value) throws Throwable {
        addFieldValue(AM_AssetCard.DA_SOID, value);
        return this;
    }
    
    public AM_AssetCard_Loader SOID(Long value) throws Throwable {
        addFieldValue(AM_AssetCard.SOID, value);
        return this;
    }
    
    /**
     * Key lookup is refused once whereExpression is set; a missing row raises
     * throwBillEntityNotNullError instead of returning null.
     */
    public AM_AssetCard load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_AssetCard result = EntityContext.findBillEntity(context, AM_AssetCard.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetCard.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_AssetCard load() throws Throwable {
        // Passes the loader itself, so the conditions gathered so far drive the search; the result
        // may be null.
        return EntityContext.findBillEntity(context, AM_AssetCard.class, this);
    }
    
    @Override
    public AM_AssetCard loadNotNull() throws Throwable {
        // Same search as load(), but a null result becomes an error instead of being returned.
        AM_AssetCard result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_AssetCard.class);
        }
        return result;
    }
    
}
