/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_PickingApply(PP_PickingApply)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_PickingApply_Loader extends AbstractBillLoader<PP_PickingApply_Loader> {
 
    /**
     * Ties the loader to the PP_PickingApply form key used by its EntityContext lookups.
     */
    protected PP_PickingApply_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_PickingApply.PP_PickingApply);
    }
    
    /**
     * Refuses to run once any condition is set (whereExpression non-null), so use it on a fresh
     * loader such as the one PP_PickingApply.load creates.
     */
    public PP_PickingApply load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null from the key lookup is passed with the key to throwBillEntityNotNullError.
        PP_PickingApply result = EntityContext.findBillEntity(context, PP_PickingApply.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_PickingApply.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_PickingApply load() throws Throwable {
        // Searches with this loader's own conditions and returns null on a miss; loadNotNull turns
        // that null into an error.
        return EntityContext.findBillEntity(context, PP_PickingApply.class, this);
    }
    
    @Override
    public PP_PickingApply loadNotNull() throws Throwable {
        // Without a key, the not-found error is raised with only the entity class.
        PP_PickingApply result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_PickingApply.class);
        }
        return result;
    }
    
}
