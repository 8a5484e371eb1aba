/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_SpeMisceSelectedItem(BC_SpeMisceSelectedItem)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_SpeMisceSelectedItem_Loader extends AbstractBillLoader<BC_SpeMisceSelectedItem_Loader> {
 
    /**
     * Protected; BC_SpeMisceSelectedItem.load builds it with the entity's form key, which the base
     * loader receives.
     */
    protected BC_SpeMisceSelectedItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_SpeMisceSelectedItem.BC_SpeMisceSelectedItem);
    }
    
    /**
     * Primary-key load: refuses to run once a where condition has been set, and reports a key with
     * no matching bill through throwBillEntityNotNullError.
     */
    public BC_SpeMisceSelectedItem load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_SpeMisceSelectedItem result = EntityContext.findBillEntity(context, BC_SpeMisceSelectedItem.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_SpeMisceSelectedItem.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill from the conditions collected on this loader; returns null when none matches.
     */
    @Override
    public BC_SpeMisceSelectedItem load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_SpeMisceSelectedItem.class, this);
    }
    
    /**
     * Wraps load() so that a null result is reported through throwBillEntityNotNullError instead
     * of being returned.
     */
    @Override
    public BC_SpeMisceSelectedItem loadNotNull() throws Throwable {
        BC_SpeMisceSelectedItem result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_SpeMisceSelectedItem.class);
        }
        return result;
    }
    
}
