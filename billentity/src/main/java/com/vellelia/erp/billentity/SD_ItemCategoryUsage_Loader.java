/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ItemCategoryUsage(SD_ItemCategoryUsage)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ItemCategoryUsage_Loader extends AbstractBillLoader<SD_ItemCategoryUsage_Loader> {
 
    /**
     * Binds the base loader to the context and the SD_ItemCategoryUsage form key.
     */
    protected SD_ItemCategoryUsage_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ItemCategoryUsage.SD_ItemCategoryUsage);
    }
    
    /**
     * Adds a Code field value and returns this loader so calls chain, as in
     * loader(context).Code(value).load().
     */
    public SD_ItemCategoryUsage_Loader Code(String value) throws Throwable {
        addFieldValue(SD_ItemCategoryUsage.Code, value);
        return this;
    }
    
    /**
     * Key lookup that throws before querying if whereExpression holds a condition; a miss passes
     * the class and key to throwBillEntityNotNullError.
     */
    public SD_ItemCategoryUsage load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategoryUsage result = EntityContext.findBillEntity(context, SD_ItemCategoryUsage.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategoryUsage.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Code lookup under the same no-prior-condition rule. On a miss the code is added as a Code
     * field value first, because the following error call is given only the class and not the
     * code.
     */
    public SD_ItemCategoryUsage loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ItemCategoryUsage result = EntityContext.findBillEntityByCode(context, SD_ItemCategoryUsage.class, code);
        if (result == null) {
            addFieldValue(SD_ItemCategoryUsage.Code, code);
            throwBillEntityNotNullError(SD_ItemCategoryUsage.class);
        }
        return result;
    }
    
    /**
     * Runs the lookup with this loader's recorded conditions; null when nothing matches.
     */
    @Override
    public SD_ItemCategoryUsage load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_ItemCategoryUsage.class, this);
    }
    
    /**
     * Same as load(), except that a null result goes to throwBillEntityNotNullError with only the
     * class.
     */
    @Override
    public SD_ItemCategoryUsage loadNotNull() throws Throwable {
        SD_ItemCategoryUsage result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ItemCategoryUsage.class);
        }
        return result;
    }
    
}
