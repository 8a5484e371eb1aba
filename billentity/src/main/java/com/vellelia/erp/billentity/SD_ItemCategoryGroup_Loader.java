/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ItemCategoryGroup(SD_ItemCategoryGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategoryGroup_Loader extends AbstractBillLoader<SD_ItemCategoryGroup_Loader> {
 
    /**
     * Binds the base loader to the context and the SD_ItemCategoryGroup form key.
     */
    protected SD_ItemCategoryGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ItemCategoryGroup.SD_ItemCategoryGroup);
    }
    
    /**
     * Throws before any lookup if whereExpression already holds a condition. Otherwise it looks up
     * by key and hands a miss, with its key, to throwBillEntityNotNullError.
     */
    public SD_ItemCategoryGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategoryGroup result = EntityContext.findBillEntity(context, SD_ItemCategoryGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategoryGroup.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the lookup with this loader's recorded conditions; a null result is returned as is.
     */
    @Override
    public SD_ItemCategoryGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ItemCategoryGroup.class, this);
    }
    
    /**
     * Same as load(), except that a null result goes to throwBillEntityNotNullError with only the
     * class.
     */
    @Override
    public SD_ItemCategoryGroup loadNotNull() throws Throwable {
        SD_ItemCategoryGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategoryGroup.class);
        }
        return result;
    }
    
}
