/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_MRPType(PP_MRPType)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_MRPType_Loader extends AbstractBillLoader<PP_MRPType_Loader> {
 
    /**
     * Passes the context and the PP_MRPType form key to AbstractBillLoader.
     */
    protected PP_MRPType_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_MRPType.PP_MRPType);
    }
    
    /**
     * Loads by primary key only. If a where expression is already set on this loader, it throws
     * rather than combine the two. If no entity matches the key, it calls
     * throwBillEntityNotNullError with that key.
     */
    public PP_MRPType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_MRPType result = EntityContext.findBillEntity(context, PP_MRPType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks the entity up by the conditions held on this loader and can return null. loadNotNull
     * adds the null check.
     */
    @Override
    public PP_MRPType load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_MRPType.class, this);
    }
    
    @Override
    public PP_MRPType loadNotNull() throws Throwable {
        PP_MRPType result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_MRPType.class);
        }
        return result;
    }
    
}
