/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_ConsGroup(BC_ConsGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_ConsGroup_Loader extends AbstractBillLoader<BC_ConsGroup_Loader> {
 
    /**
     * Binds the loader to the form key BC_ConsGroup.BC_ConsGroup, so every lookup runs against
     * that bill's data.
     */
    protected BC_ConsGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_ConsGroup.BC_ConsGroup);
    }
    
    /**
     * Loads one bill by primary key. This path cannot be mixed with conditions already set on this
     * loader.
     */
    public BC_ConsGroup load(Long primaryValue) throws Throwable {
        // whereExpression is inherited from AbstractBillLoader. Any condition set earlier makes
        // this call throw a checked Exception before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_ConsGroup result = EntityContext.findBillEntity(context, BC_ConsGroup.class, primaryValue);
        // A missing bill is passed, with the key that was asked for, to
        // throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(BC_ConsGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_ConsGroup load() throws Throwable {
        // Looks up by this loader's own settings, so the result is null when nothing matches.
        return EntityContext.findBillEntity(context, BC_ConsGroup.class, this);
    }
    
    @Override
    public BC_ConsGroup loadNotNull() throws Throwable {
        BC_ConsGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_ConsGroup.class);
        }
        return result;
    }
    
}
