/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_AssemblyType(PP_AssemblyType)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_AssemblyType_Loader extends AbstractBillLoader<PP_AssemblyType_Loader> {
 
    /**
     * Binds the loader to the PP_AssemblyType form key for every lookup it makes.
     */
    protected PP_AssemblyType_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_AssemblyType.PP_AssemblyType);
    }
    
    /**
     * Adds a condition on the Code field and returns the same loader, so calls can be chained
     * before load().
     */
    public PP_AssemblyType_Loader Code(String value) throws Throwable {
        addFieldValue(PP_AssemblyType.Code, value);
        return this;
    }
    
    public PP_AssemblyType load(Long primaryValue) throws Throwable {
        // A primary-key lookup fails with an Exception if whereExpression has already been set.
        // Lookups by key and by conditions do not mix.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_AssemblyType result = EntityContext.findBillEntity(context, PP_AssemblyType.class, primaryValue);
        // When no bill matches the key, throwBillEntityNotNullError raises the error instead of
        // returning null.
        if (result == null) {
            throwBillEntityNotNullError(PP_AssemblyType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_AssemblyType load() throws Throwable {
        // Looks up a bill using this loader's conditions and may return null.
        return EntityContext.findBillEntity(context, PP_AssemblyType.class, this);
    }
    
    @Override
    public PP_AssemblyType loadNotNull() throws Throwable {
        // Same as load(), but a missing bill ends in throwBillEntityNotNullError instead of a null
        // result.
        PP_AssemblyType result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_AssemblyType.class);
        }
        return result;
    }
    
}
