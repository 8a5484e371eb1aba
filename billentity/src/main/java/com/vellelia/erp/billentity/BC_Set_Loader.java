/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_Set(BC_Set)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_Set_Loader extends AbstractBillLoader<BC_Set_Loader> {
 
    /**
     * Protected; BC_Set.load creates it and passes the BC_Set form key to the base loader.
     */
    protected BC_Set_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_Set.BC_Set);
    }
    
    /**
     * Loads one BC_Set by primary key. A where condition set earlier makes it throw, since the key
     * alone selects the bill; a key with no bill goes to throwBillEntityNotNullError.
     */
    public BC_Set load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_Set result = EntityContext.findBillEntity(context, BC_Set.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_Set.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Loads using whatever conditions were set on this loader and may return null when nothing
     * matches.
     */
    @Override
    public BC_Set load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_Set.class, this);
    }
    
    /**
     * Same as load() but a null result is reported through throwBillEntityNotNullError.
     */
    @Override
    public BC_Set loadNotNull() throws Throwable {
        BC_Set result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_Set.class);
        }
        return result;
    }
    
}
