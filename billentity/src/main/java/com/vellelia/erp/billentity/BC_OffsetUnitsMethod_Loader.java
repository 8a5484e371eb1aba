/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_OffsetUnitsMethod(BC_OffsetUnitsMethod)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_OffsetUnitsMethod_Loader extends AbstractBillLoader<BC_OffsetUnitsMethod_Loader> {
 
    /**
     * Binds the loader to the context and to the BC_OffsetUnitsMethod form key, both handed to the
     * base loader.
     */
    protected BC_OffsetUnitsMethod_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_OffsetUnitsMethod.BC_OffsetUnitsMethod);
    }
    
    /**
     * The key lookup refuses to run once a where condition exists, because only primaryValue is
     * passed to findBillEntity. A null result goes to throwBillEntityNotNullError together with
     * the key.
     */
    public BC_OffsetUnitsMethod load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_OffsetUnitsMethod result = EntityContext.findBillEntity(context, BC_OffsetUnitsMethod.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_OffsetUnitsMethod.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_OffsetUnitsMethod load() throws Throwable {
        // Uses this loader, with whatever conditions it holds, as the search criteria. The result
        // may be null, which loadNotNull checks.
        return EntityContext.findBillEntity(context, BC_OffsetUnitsMethod.class, this);
    }
    
    @Override
    public BC_OffsetUnitsMethod loadNotNull() throws Throwable {
        BC_OffsetUnitsMethod result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_OffsetUnitsMethod.class);
        }
        return result;
    }
    
}
