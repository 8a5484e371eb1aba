/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_Version(BC_Version)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_Version_Loader extends AbstractBillLoader<BC_Version_Loader> {
 
    /**
     * Ties the loader to the BC_Version form key.
     */
    protected BC_Version_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_Version.BC_Version);
    }
    
    /**
     * Primary-key lookup refuses to run once a where condition is set, then throws if no bill
     * matches, so it never returns null.
     */
    public BC_Version load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_Version result = EntityContext.findBillEntity(context, BC_Version.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_Version.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_Version load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_Version.class, this);
    }
    
    @Override
    public BC_Version loadNotNull() throws Throwable {
        BC_Version result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_Version.class);
        }
        return result;
    }
    
}
