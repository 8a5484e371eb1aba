/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ItemCategory(SD_ItemCategory)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategory_Loader extends AbstractBillLoader<SD_ItemCategory_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the form key in
     * SD_ItemCategory.SD_ItemCategory.
     */
    protected SD_ItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ItemCategory.SD_ItemCategory);
    }
    
    /**
     * Lookup by primary key that refuses to run once a where condition has been set. A null from
     * findBillEntity is passed, with the key, to throwBillEntityNotNullError.
     */
    public SD_ItemCategory load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategory result = EntityContext.findBillEntity(context, SD_ItemCategory.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategory.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity, so conditions set on it take part in the lookup.
     * No record gives null.
     */
    @Override
    public SD_ItemCategory load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ItemCategory.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError without a key,
     * since none was given.
     */
    @Override
    public SD_ItemCategory loadNotNull() throws Throwable {
        SD_ItemCategory result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategory.class);
        }
        return result;
    }
    
}
