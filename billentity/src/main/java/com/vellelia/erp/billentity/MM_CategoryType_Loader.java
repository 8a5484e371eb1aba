/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_CategoryType(MM_CategoryType)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_CategoryType_Loader extends AbstractBillLoader<MM_CategoryType_Loader> {
 
    /**
     * Binds the loader to the context and to the MM_CategoryType form key.
     */
    protected MM_CategoryType_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_CategoryType.MM_CategoryType);
    }
    
    /**
     * Adds a field condition on Code and returns this, so it can be chained before load or
     * loadNotNull.
     */
    public MM_CategoryType_Loader Code(String value) throws Throwable {
        addFieldValue(MM_CategoryType.Code, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone and refuses if a where condition already exists. A missing
     * bill raises the not-found error with primaryValue.
     */
    public MM_CategoryType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_CategoryType result = EntityContext.findBillEntity(context, MM_CategoryType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_CategoryType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up by code through findBillEntityByCode and applies the same refusal as load(Long).
     * When nothing is found, the code is added as a field condition before the not-found error is
     * raised, so the loader's conditions name the missing code.
     */
    public MM_CategoryType loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_CategoryType result = EntityContext.findBillEntityByCode(context, MM_CategoryType.class, code);
        if (result == null) {
            addFieldValue(MM_CategoryType.Code, code);
            throwBillEntityNotNullError(MM_CategoryType.class);
        }
        return result;
    }
    
    @Override
    public MM_CategoryType load() throws Throwable {
        // Queries with this loader's accumulated conditions and can return null.
        return EntityContext.findBillEntity(context, MM_CategoryType.class, this);
    }
    
    @Override
    public MM_CategoryType loadNotNull() throws Throwable {
        MM_CategoryType result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_CategoryType.class);
        }
        return result;
    }
    
}
