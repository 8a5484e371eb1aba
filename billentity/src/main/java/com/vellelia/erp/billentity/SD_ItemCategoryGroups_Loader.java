/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ItemCategoryGroups(SD_ItemCategoryGroups)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategoryGroups_Loader extends AbstractBillLoader<SD_ItemCategoryGroups_Loader> {
 
    /**
     * Binds the base loader to the context and the SD_ItemCategoryGroups form key.
     */
    protected SD_ItemCategoryGroups_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ItemCategoryGroups.SD_ItemCategoryGroups);
    }
    
    /**
     * Adds a Code field value and returns this loader so calls can chain, as in
     * loader(context).Code(value).loadNotNull().
     */
    public SD_ItemCategoryGroups_Loader Code(String value) throws Throwable {
        addFieldValue(SD_ItemCategoryGroups.Code, value);
        return this;
    }
    
    /**
     * Key lookup that throws before querying if whereExpression already holds a condition; a miss
     * goes with its key to throwBillEntityNotNullError.
     */
    public SD_ItemCategoryGroups load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategoryGroups result = EntityContext.findBillEntity(context, SD_ItemCategoryGroups.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategoryGroups.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the entity up with the conditions recorded so far, for example a Code value; null when
     * nothing matches.
     */
    @Override
    public SD_ItemCategoryGroups load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ItemCategoryGroups.class, this);
    }
    
    /**
     * Calls load() and passes a null result to throwBillEntityNotNullError with only the class.
     */
    @Override
    public SD_ItemCategoryGroups loadNotNull() throws Throwable {
        SD_ItemCategoryGroups result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategoryGroups.class);
        }
        return result;
    }
    
}
