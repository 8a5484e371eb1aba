/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ChangeMaterialPrice(MM_ChangeMaterialPrice)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ChangeMaterialPrice_Loader extends AbstractBillLoader<MM_ChangeMaterialPrice_Loader> {
 
    /**
     * Binds the loader to the context and to the MM_ChangeMaterialPrice form key.
     */
    protected MM_ChangeMaterialPrice_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ChangeMaterialPrice.MM_ChangeMaterialPrice);
    }
    
    /**
     * Adds a field condition on DocumentNumber and returns this for chaining.
     */
    public MM_ChangeMaterialPrice_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_ChangeMaterialPrice.DocumentNumber, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone and refuses if a where condition is already set. A missing
     * bill raises the not-found error with primaryValue.
     */
    public MM_ChangeMaterialPrice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ChangeMaterialPrice result = EntityContext.findBillEntity(context, MM_ChangeMaterialPrice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_ChangeMaterialPrice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_ChangeMaterialPrice load() throws Throwable {
        // Queries with this loader's conditions, such as DocumentNumber, and can return null.
        return EntityContext.findBillEntity(context, MM_ChangeMaterialPrice.class, this);
    }
    
    @Override
    public MM_ChangeMaterialPrice loadNotNull() throws Throwable {
        MM_ChangeMaterialPrice result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ChangeMaterialPrice.class);
        }
        return result;
    }
    
}
