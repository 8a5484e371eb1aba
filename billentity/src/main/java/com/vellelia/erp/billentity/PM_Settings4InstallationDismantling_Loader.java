/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_Settings4InstallationDismantling(PM_Settings4InstallationDismantling)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_Settings4InstallationDismantling_Loader extends AbstractBillLoader<PM_Settings4InstallationDismantling_Loader> {
 
    /**
     * Passes the form key to AbstractBillLoader so that the shared loader code knows which form it
     * queries. The constructor is protected and is reached through
     * PM_Settings4InstallationDismantling.loader.
     */
    protected PM_Settings4InstallationDismantling_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_Settings4InstallationDismantling.PM_Settings4InstallationDismantling);
    }
    
    /**
     * Lookup by key must start from a bare loader: if any condition is already set, the method
     * throws before querying. When findBillEntity returns null, the key is passed to
     * throwBillEntityNotNullError; otherwise the entity is returned.
     */
    public PM_Settings4InstallationDismantling load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_Settings4InstallationDismantling result = EntityContext.findBillEntity(context, PM_Settings4InstallationDismantling.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_Settings4InstallationDismantling.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_Settings4InstallationDismantling load() throws Throwable {
        return EntityContext.findBillEntity(context, PM_Settings4InstallationDismantling.class, this);
    }
    
    @Override
    public PM_Settings4InstallationDismantling loadNotNull() throws Throwable {
        PM_Settings4InstallationDismantling result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_Settings4InstallationDismantling.class);
        }
        return result;
    }
    
}
