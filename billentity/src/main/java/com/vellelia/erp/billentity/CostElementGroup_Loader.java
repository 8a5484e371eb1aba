/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CostElementGroup(CostElementGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class CostElementGroup_Loader extends AbstractBillLoader<CostElementGroup_Loader> {
 
    /**
     * Binds the loader to the context and to the CostElementGroup form key, so its lookups search
     * that form.
     */
    protected CostElementGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, CostElementGroup.CostElementGroup);
    }
    
    /**
     * Refuses a key lookup once whereExpression has been set by another condition; a key with no
     * record is passed to throwBillEntityNotNullError.
     */
    public CostElementGroup load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CostElementGroup result = EntityContext.findBillEntity(context, CostElementGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CostElementGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CostElementGroup load() throws Throwable {
        return EntityContext.findBillEntity(context, CostElementGroup.class, this);
    }
    
    @Override
    public CostElementGroup loadNotNull() throws Throwable {
        CostElementGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(CostElementGroup.class);
        }
        return result;
    }
    
}
