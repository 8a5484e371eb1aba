/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_LeaseInitialMetering(AM_LeaseInitialMetering)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_LeaseInitialMetering_Loader extends AbstractBillLoader<AM_LeaseInitialMetering_Loader> {
 
    /**
     * The form key passed to the base class selects which bills this loader searches; every lookup
     * below depends on it.
     */
    protected AM_LeaseInitialMetering_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_LeaseInitialMetering.AM_LeaseInitialMetering);
    }
    
    /**
     * Loads one bill by primary key and does not return null: if no bill is found,
     * throwBillEntityNotNullError is called with the class and the key.
     */
    public AM_LeaseInitialMetering load(Long primaryValue) throws Throwable {
        // A non-null whereExpression means conditions were already put on this loader, and a key
        // lookup refuses to combine with them.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_LeaseInitialMetering result = EntityContext.findBillEntity(context, AM_LeaseInitialMetering.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_LeaseInitialMetering.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public AM_LeaseInitialMetering load() throws Throwable {
        // Passes the loader itself, so the lookup uses whatever conditions it carries; the result
        // may be null when nothing matches.
        return EntityContext.findBillEntity(context, AM_LeaseInitialMetering.class, this);
    }
    
    @Override
    public AM_LeaseInitialMetering loadNotNull() throws Throwable {
        // Delegates to load() and turns a null result into the not-found error.
        AM_LeaseInitialMetering result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_LeaseInitialMetering.class);
        }
        return result;
    }
    
}
