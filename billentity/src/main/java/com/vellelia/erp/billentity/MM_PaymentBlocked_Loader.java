/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_PaymentBlocked(MM_PaymentBlocked)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_PaymentBlocked_Loader extends AbstractBillLoader<MM_PaymentBlocked_Loader> {
 
    /**
     * Passes the context and the MM_PaymentBlocked form key to the base loader.
     */
    protected MM_PaymentBlocked_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_PaymentBlocked.MM_PaymentBlocked);
    }
    
    public MM_PaymentBlocked load(Long primaryValue) throws Throwable {
        // Guards the primary-key path: a loader that already has a whereExpression throws rather
        // than running a key lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // When the key finds nothing, the key itself is handed to throwBillEntityNotNullError.
        MM_PaymentBlocked result = EntityContext.findBillEntity(context, MM_PaymentBlocked.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_PaymentBlocked.class, primaryValue);
        }
        return result;
    }
    
    public MM_PaymentBlocked loadByCode(String code) throws Throwable {
        // loadByCode applies the same guard, and throws with the same message, if whereExpression
        // is already set.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks the entity up by its code through findBillEntityByCode rather than by primary key.
        MM_PaymentBlocked result = EntityContext.findBillEntityByCode(context, MM_PaymentBlocked.class, code);
        if (result == null) {
            // On a miss the code is first recorded as a Code field condition, because the
            // following error call is given only the class and no key.
            addFieldValue(MM_PaymentBlocked.Code, code);
            throwBillEntityNotNullError(MM_PaymentBlocked.class);
        }
        return result;
    }
    
    @Override
    public MM_PaymentBlocked load() throws Throwable {
        // Runs the query described by this loader's conditions and returns null when none match.
        return EntityContext.findBillEntity(context, MM_PaymentBlocked.class, this);
    }
    
    @Override
    public MM_PaymentBlocked loadNotNull() throws Throwable {
        // Calls load() and sends a null result to throwBillEntityNotNullError.
        MM_PaymentBlocked result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_PaymentBlocked.class);
        }
        return result;
    }
    
}
