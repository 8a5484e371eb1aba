/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_ProductGroup(BC_ProductGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_ProductGroup_Loader extends AbstractBillLoader<BC_ProductGroup_Loader> {
 
    /**
     * Binds the loader to the context and to the BC_ProductGroup form key, which the base class
     * keeps for the queries below.
     */
    protected BC_ProductGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_ProductGroup.BC_ProductGroup);
    }
    
    /**
     * Keyed lookup that refuses to run once a where expression has been set, so a key and extra
     * conditions are never mixed; a missing row is passed with its key to
     * throwBillEntityNotNullError.
     */
    public BC_ProductGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_ProductGroup result = EntityContext.findBillEntity(context, BC_ProductGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_ProductGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_ProductGroup load() throws Throwable {
        // Queries with this loader's own conditions and may return null.
        return EntityContext.findBillEntity(context, BC_ProductGroup.class, this);
    }
    
    @Override
    public BC_ProductGroup loadNotNull() throws Throwable {
        // Runs the same query as load(), but a null result goes to throwBillEntityNotNullError
        // instead of back to the caller.
        BC_ProductGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_ProductGroup.class);
        }
        return result;
    }
    
}
