/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_CIGlobalSetting(BC_CIGlobalSetting)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_CIGlobalSetting_Loader extends AbstractBillLoader<BC_CIGlobalSetting_Loader> {
 
    /**
     * Binds the loader to the BC_CIGlobalSetting form key. BC_CIGlobalSetting.load creates one of
     * these per call.
     */
    protected BC_CIGlobalSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_CIGlobalSetting.BC_CIGlobalSetting);
    }
    
    /**
     * Throws a checked Exception if a where condition was set beforehand, so a key lookup is never
     * combined with other conditions. A null result is passed to throwBillEntityNotNullError
     * together with the key.
     */
    public BC_CIGlobalSetting load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_CIGlobalSetting result = EntityContext.findBillEntity(context, BC_CIGlobalSetting.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_CIGlobalSetting.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up using the conditions built up on this loader, and may return null.
     */
    @Override
    public BC_CIGlobalSetting load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_CIGlobalSetting.class, this);
    }
    
    /**
     * Makes the same lookup as load(), but a null result goes to throwBillEntityNotNullError
     * instead of being returned.
     */
    @Override
    public BC_CIGlobalSetting loadNotNull() throws Throwable {
        BC_CIGlobalSetting result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_CIGlobalSetting.class);
        }
        return result;
    }
    
}
