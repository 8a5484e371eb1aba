/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_CISystemUtilization(BC_CISystemUtilization)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_CISystemUtilization_Loader extends AbstractBillLoader<BC_CISystemUtilization_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the BC_CISystemUtilization form key, which
     * the base class receives for later lookups.
     */
    protected BC_CISystemUtilization_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_CISystemUtilization.BC_CISystemUtilization);
    }
    
    /**
     * Looks up one bill by primary key; when no bill is found, throwBillEntityNotNullError is
     * called with the class and the key before anything is returned.
     */
    public BC_CISystemUtilization load(Long primaryValue) throws Throwable {
        // A key lookup cannot be combined with conditions already set on this loader, so an
        // existing whereExpression makes the call fail.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_CISystemUtilization result = EntityContext.findBillEntity(context, BC_CISystemUtilization.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_CISystemUtilization.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_CISystemUtilization load() throws Throwable {
        // Passes the loader itself so findBillEntity can apply the conditions set on it; the
        // result can be null, which loadNotNull checks.
        return EntityContext.findBillEntity(context, BC_CISystemUtilization.class, this);
    }
    
    @Override
    public BC_CISystemUtilization loadNotNull() throws Throwable {
        BC_CISystemUtilization result = load();
        // A null from load is reported with the class only, since this lookup has no single key.
        if (result == null) {
            throwBillEntityNotNullError(BC_CISystemUtilization.class);
        }
        return result;
    }
    
}
