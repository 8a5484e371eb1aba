/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * EnhancementPoint(EnhancementPoint)加载器<br>
 * 
 * @author 示例团队
 */
public class EnhancementPoint_Loader extends AbstractBillLoader<EnhancementPoint_Loader> {
 
    /**
     * Ties the loader to the given context and to the EnhancementPoint bill key, which the parent
     * loader keeps.
     */
    protected EnhancementPoint_Loader(RichDocumentContext context) throws Throwable {
        super(context, EnhancementPoint.EnhancementPoint);
    }
    
    /**
     * A primary-key load is refused with an exception once a where condition has been set. A key
     * that matches no bill ends in throwBillEntityNotNullError instead of returning null.
     */
    public EnhancementPoint load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        EnhancementPoint result = EntityContext.findBillEntity(context, EnhancementPoint.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(EnhancementPoint.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill through the conditions collected on this loader. Unlike load(Long), the
     * result can be null.
     */
    @Override
    public EnhancementPoint load() throws Throwable {
        return EntityContext.findBillEntity(context, EnhancementPoint.class, this);
    }
    
    @Override
    public EnhancementPoint loadNotNull() throws Throwable {
        // Reuses load() and turns a null result into the not-null error.
        EnhancementPoint result = load();
        if (result == null) {
            throwBillEntityNotNullError(EnhancementPoint.class);
        }
        return result;
    }
    
}
