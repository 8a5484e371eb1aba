/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_ConsHierarchy(BC_ConsHierarchy)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_ConsHierarchy_Loader extends AbstractBillLoader<BC_ConsHierarchy_Loader> {
 
    /**
     * Binds the loader to the form key BC_ConsHierarchy.BC_ConsHierarchy, so every lookup targets
     * that bill.
     */
    protected BC_ConsHierarchy_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_ConsHierarchy.BC_ConsHierarchy);
    }
    
    /**
     * Loads one bill by primary key. This path refuses to combine with conditions set earlier on
     * the loader.
     */
    public BC_ConsHierarchy load(Long primaryValue) throws Throwable {
        // whereExpression comes from AbstractBillLoader. If any condition was set, this throws a
        // checked Exception before the lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_ConsHierarchy result = EntityContext.findBillEntity(context, BC_ConsHierarchy.class, primaryValue);
        // A missing bill is passed, with the requested key, to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(BC_ConsHierarchy.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_ConsHierarchy load() throws Throwable {
        // Uses this loader's own settings for the lookup, so null is returned when nothing
        // matches.
        return EntityContext.findBillEntity(context, BC_ConsHierarchy.class, this);
    }
    
    @Override
    public BC_ConsHierarchy loadNotNull() throws Throwable {
        // Same lookup as load(); only a null result is treated differently.
        BC_ConsHierarchy result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_ConsHierarchy.class);
        }
        return result;
    }
    
}
