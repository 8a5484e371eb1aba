/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ItemCategories4Deliveries(SD_ItemCategories4Deliveries)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategories4Deliveries_Loader extends AbstractBillLoader<SD_ItemCategories4Deliveries_Loader> {
 
    /**
     * Binds the base loader to the given context and to this entity's form key.
     */
    protected SD_ItemCategories4Deliveries_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ItemCategories4Deliveries.SD_ItemCategories4Deliveries);
    }
    
    /**
     * Key lookup guarded by whereExpression: any condition recorded beforehand makes the call
     * throw without a lookup. A miss passes the class and the key to throwBillEntityNotNullError.
     */
    public SD_ItemCategories4Deliveries load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategories4Deliveries result = EntityContext.findBillEntity(context, SD_ItemCategories4Deliveries.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategories4Deliveries.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lookup driven by the conditions recorded on this loader; the result can be null.
     */
    @Override
    public SD_ItemCategories4Deliveries load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ItemCategories4Deliveries.class, this);
    }
    
    /**
     * Wraps load() and sends a null result to throwBillEntityNotNullError with only the class,
     * since no single key was given.
     */
    @Override
    public SD_ItemCategories4Deliveries loadNotNull() throws Throwable {
        SD_ItemCategories4Deliveries result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategories4Deliveries.class);
        }
        return result;
    }
    
}
