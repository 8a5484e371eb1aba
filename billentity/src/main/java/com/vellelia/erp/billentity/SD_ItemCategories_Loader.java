/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ItemCategories(SD_ItemCategories)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategories_Loader extends AbstractBillLoader<SD_ItemCategories_Loader> {
 
    /**
     * Binds the base loader to the context and the SD_ItemCategories form key;
     * SD_ItemCategories.load relies on this for key lookups.
     */
    protected SD_ItemCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ItemCategories.SD_ItemCategories);
    }
    
    /**
     * Refuses to run once whereExpression holds a condition, then looks up by key and hands a
     * miss, together with its key, to throwBillEntityNotNullError.
     */
    public SD_ItemCategories load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategories result = EntityContext.findBillEntity(context, SD_ItemCategories.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategories.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Condition-based lookup that returns whatever EntityContext finds, null included.
     */
    @Override
    public SD_ItemCategories load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ItemCategories.class, this);
    }
    
    /**
     * Null-checking form of load(), with only the class passed to the error call.
     */
    @Override
    public SD_ItemCategories loadNotNull() throws Throwable {
        SD_ItemCategories result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategories.class);
        }
        return result;
    }
    
}
