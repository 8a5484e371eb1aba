/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_IncompletionGroups(SD_IncompletionGroups)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_IncompletionGroups_Loader extends AbstractBillLoader<SD_IncompletionGroups_Loader> {
 
    /**
     * Passes the SD_IncompletionGroups form key so the base loader works on this entity's data.
     */
    protected SD_IncompletionGroups_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_IncompletionGroups.SD_IncompletionGroups);
    }
    
    /**
     * Looks the entity up by primary key alone and throws before any lookup if whereExpression
     * already holds a condition. A miss is passed with both the class and the key to
     * throwBillEntityNotNullError.
     */
    public SD_IncompletionGroups load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_IncompletionGroups result = EntityContext.findBillEntity(context, SD_IncompletionGroups.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_IncompletionGroups.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the entity up by code under the same no-prior-condition rule. On a miss it first adds
     * the code as a Code field value, because the error call after it is given only the class and
     * not the code.
     */
    public SD_IncompletionGroups loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_IncompletionGroups result = EntityContext.findBillEntityByCode(context, SD_IncompletionGroups.class, code);
        if (result == null) {
            addFieldValue(SD_IncompletionGroups.Code, code);
            throwBillEntityNotNullError(SD_IncompletionGroups.class);
        }
        return result;
    }
    
    /**
     * Runs the lookup with the conditions recorded on this loader; the result is null when nothing
     * matches, which loadNotNull checks for.
     */
    @Override
    public SD_IncompletionGroups load() throws Throwable {
        return EntityContext.findBillEntity(context, SD_IncompletionGroups.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError instead of
     * being returned.
     */
    @Override
    public SD_IncompletionGroups loadNotNull() throws Throwable {
        SD_IncompletionGroups result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_IncompletionGroups.class);
        }
        return result;
    }
    
}
