/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_FSItem(BC_FSItem)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_FSItem_Loader extends AbstractBillLoader<BC_FSItem_Loader> {
 
    /**
     * Passes the context and the BC_FSItem form key to the base loader, so every query this loader
     * builds targets BC_FSItem bills.
     */
    protected BC_FSItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_FSItem.BC_FSItem);
    }
    
    /**
     * Records a condition value for the Code field and returns this loader, so further conditions
     * can be chained before load() or loadNotNull().
     */
    public BC_FSItem_Loader Code(String value) throws Throwable {
        addFieldValue(BC_FSItem.Code, value);
        return this;
    }
    
    /**
     * A lookup by primary key may not be mixed with field conditions: a non-null whereExpression
     * makes it throw a checked Exception. A missing bill raises the not-null error, so callers
     * never get null here.
     */
    public BC_FSItem load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_FSItem result = EntityContext.findBillEntity(context, BC_FSItem.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_FSItem.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_FSItem load() throws Throwable {
        // Searches with the conditions gathered on this loader and may return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, BC_FSItem.class, this);
    }
    
    @Override
    public BC_FSItem loadNotNull() throws Throwable {
        // Calls load() and converts a null result into the not-null error.
        BC_FSItem result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_FSItem.class);
        }
        return result;
    }
    
}
