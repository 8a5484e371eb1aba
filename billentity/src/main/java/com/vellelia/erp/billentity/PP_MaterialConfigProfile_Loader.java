/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MaterialConfigProfile(PP_MaterialConfigProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MaterialConfigProfile_Loader extends AbstractBillLoader<PP_MaterialConfigProfile_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_MaterialConfigProfile form key used by the
     * lookups below.
     */
    protected PP_MaterialConfigProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_MaterialConfigProfile.PP_MaterialConfigProfile);
    }
    
    /**
     * The key lookup runs only while whereExpression is null; otherwise a checked Exception is
     * thrown before any lookup. A miss goes with class and key to throwBillEntityNotNullError.
     */
    public PP_MaterialConfigProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_MaterialConfigProfile result = EntityContext.findBillEntity(context, PP_MaterialConfigProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MaterialConfigProfile.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up by this loader's conditions and returns findBillEntity's result unchecked, so null
     * can reach the caller.
     */
    @Override
    public PP_MaterialConfigProfile load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_MaterialConfigProfile.class, this);
    }
    
    /**
     * Same lookup as load(); a null result is passed to throwBillEntityNotNullError with the class
     * only, as no key is known.
     */
    @Override
    public PP_MaterialConfigProfile loadNotNull() throws Throwable {
        PP_MaterialConfigProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MaterialConfigProfile.class);
        }
        return result;
    }
    
}
