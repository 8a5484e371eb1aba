/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ProjectProfile(PS_ProjectProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectProfile_Loader extends AbstractBillLoader<PS_ProjectProfile_Loader> {
 
    /**
     * Binds the loader to the context and to the PS_ProjectProfile form key, which names the bill
     * each lookup searches.
     */
    protected PS_ProjectProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ProjectProfile.PS_ProjectProfile);
    }
    
    /**
     * Looks the bill up by key alone; a loader already holding a whereExpression is refused, and a
     * null result is passed to throwBillEntityNotNullError with the class and key.
     */
    public PS_ProjectProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ProjectProfile result = EntityContext.findBillEntity(context, PS_ProjectProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_ProjectProfile.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Hands the loader itself to findBillEntity so its accumulated conditions select the bill;
     * null is returned unchanged.
     */
    @Override
    public PS_ProjectProfile load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_ProjectProfile.class, this);
    }
    
    /**
     * Wraps load(); on null it calls throwBillEntityNotNullError with the class only, because the
     * search was by conditions and not by a key.
     */
    @Override
    public PS_ProjectProfile loadNotNull() throws Throwable {
        PS_ProjectProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ProjectProfile.class);
        }
        return result;
    }
    
}
