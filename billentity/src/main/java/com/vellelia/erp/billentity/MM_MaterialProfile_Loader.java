/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_MaterialProfile(MM_MaterialProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_MaterialProfile_Loader extends AbstractBillLoader<MM_MaterialProfile_Loader> {
 
    /**
     * Binds the loader to the given context and to the MM_MaterialProfile form key. The base class
     * keeps both for the lookups below.
     */
    protected MM_MaterialProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_MaterialProfile.MM_MaterialProfile);
    }
    
    /**
     * Looks up by the given key alone. If a where expression was already set on this loader, it
     * throws before any lookup. When findBillEntity returns null, the key is handed to
     * throwBillEntityNotNullError.
     */
    public MM_MaterialProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_MaterialProfile result = EntityContext.findBillEntity(context, MM_MaterialProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_MaterialProfile.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_MaterialProfile load() throws Throwable {
        // Passes the loader itself, with whatever conditions were set on it, to findBillEntity, so
        // the result may be null.
        return EntityContext.findBillEntity(context, MM_MaterialProfile.class, this);
    }
    
    @Override
    public MM_MaterialProfile loadNotNull() throws Throwable {
        // Runs the same lookup as load(), but a null result is handed to
        // throwBillEntityNotNullError instead of being returned silently.
        MM_MaterialProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_MaterialProfile.class);
        }
        return result;
    }
    
}
