/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_BOMUsage(PP_BOMUsage)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_BOMUsage_Loader extends AbstractBillLoader<PP_BOMUsage_Loader> {
 
    /**
     * Ties the loader to PP_BOMUsage's source key.
     */
    protected PP_BOMUsage_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_BOMUsage.PP_BOMUsage);
    }
    
    public PP_BOMUsage load(Long primaryValue) throws Throwable {
        // Primary-key loading refuses to run after a where expression has been set, raising a
        // checked Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_BOMUsage result = EntityContext.findBillEntity(context, PP_BOMUsage.class, primaryValue);
        // When nothing matches the key, the key is passed to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(PP_BOMUsage.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_BOMUsage load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_BOMUsage.class, this);
    }
    
    @Override
    public PP_BOMUsage loadNotNull() throws Throwable {
        // Adds the null check that load() leaves out.
        PP_BOMUsage result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_BOMUsage.class);
        }
        return result;
    }
    
}
