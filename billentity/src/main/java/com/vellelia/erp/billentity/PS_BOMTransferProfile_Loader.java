/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_BOMTransferProfile(PS_BOMTransferProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_BOMTransferProfile_Loader extends AbstractBillLoader<PS_BOMTransferProfile_Loader> {
 
    /**
     * Ties the loader to the context and to the PS_BOMTransferProfile form key.
     */
    protected PS_BOMTransferProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_BOMTransferProfile.PS_BOMTransferProfile);
    }
    
    /**
     * Refuses a primary-key lookup once whereExpression is set. Otherwise it fetches by key and
     * reports a missing bill together with that key.
     */
    public PS_BOMTransferProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_BOMTransferProfile result = EntityContext.findBillEntity(context, PS_BOMTransferProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_BOMTransferProfile.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_BOMTransferProfile load() throws Throwable {
        // Fetches by this loader's conditions and may return null.
        return EntityContext.findBillEntity(context, PS_BOMTransferProfile.class, this);
    }
    
    @Override
    public PS_BOMTransferProfile loadNotNull() throws Throwable {
        // Runs the same lookup as load() and turns null into the not-null error.
        PS_BOMTransferProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_BOMTransferProfile.class);
        }
        return result;
    }
    
}
