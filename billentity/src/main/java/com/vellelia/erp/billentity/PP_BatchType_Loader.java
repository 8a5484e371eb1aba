/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_BatchType(PP_BatchType)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_BatchType_Loader extends AbstractBillLoader<PP_BatchType_Loader> {
 
    /**
     * Registers PP_BatchType's source key with the base loader.
     */
    protected PP_BatchType_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_BatchType.PP_BatchType);
    }
    
    public PP_BatchType load(Long primaryValue) throws Throwable {
        // A where expression set before a key lookup makes this throw a checked Exception, so key
        // and conditions never mix.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_BatchType result = EntityContext.findBillEntity(context, PP_BatchType.class, primaryValue);
        // A key with no bill is handed to throwBillEntityNotNullError along with the key.
        if (result == null) {
            throwBillEntityNotNullError(PP_BatchType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_BatchType load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_BatchType.class, this);
    }
    
    @Override
    public PP_BatchType loadNotNull() throws Throwable {
        // load() followed by a null check routed to throwBillEntityNotNullError.
        PP_BatchType result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_BatchType.class);
        }
        return result;
    }
    
}
