/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_CCIdentity(MM_CCIdentity)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_CCIdentity_Loader extends AbstractBillLoader<MM_CCIdentity_Loader> {
 
    /**
     * Binds the loader to the context and to the MM_CCIdentity form key used for lookups.
     */
    protected MM_CCIdentity_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_CCIdentity.MM_CCIdentity);
    }
    
    /**
     * Looks up by primary key alone and refuses to run if a where condition is already present. A
     * missing bill raises the not-found error carrying primaryValue.
     */
    public MM_CCIdentity load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_CCIdentity result = EntityContext.findBillEntity(context, MM_CCIdentity.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_CCIdentity.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_CCIdentity load() throws Throwable {
        // Queries with this loader's own conditions and can return null when nothing matches.
        return EntityContext.findBillEntity(context, MM_CCIdentity.class, this);
    }
    
    @Override
    public MM_CCIdentity loadNotNull() throws Throwable {
        MM_CCIdentity result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_CCIdentity.class);
        }
        return result;
    }
    
}
