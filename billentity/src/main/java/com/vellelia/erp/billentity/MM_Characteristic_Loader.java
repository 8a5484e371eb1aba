/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_Characteristic(MM_Characteristic)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_Characteristic_Loader extends AbstractBillLoader<MM_Characteristic_Loader> {
 
    /**
     * Binds the loader to the context and the MM_Characteristic form key.
     */
    protected MM_Characteristic_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_Characteristic.MM_Characteristic);
    }
    
    /**
     * Loading by primary key must come before any condition: if a where expression has already
     * been set, a checked Exception is thrown. A missing record is passed, with its key, to
     * throwBillEntityNotNullError.
     */
    public MM_Characteristic load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Characteristic result = EntityContext.findBillEntity(context, MM_Characteristic.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_Characteristic.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Has the same precondition as load. When no record has the code, the code is recorded as the
     * Code field value before the not-found error is raised.
     */
    public MM_Characteristic loadByCode(String code) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_Characteristic result = EntityContext.findBillEntityByCode(context, MM_Characteristic.class, code);
        if (result == null) {
            addFieldValue(MM_Characteristic.Code, code);
            throwBillEntityNotNullError(MM_Characteristic.class);
        }
        return result;
    }
    
    /**
     * Loads using the conditions set on this loader, and may return null.
     */
    @Override
    public MM_Characteristic load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_Characteristic.class, this);
    }
    
    /**
     * Same as load(), but a null result goes to throwBillEntityNotNullError.
     */
    @Override
    public MM_Characteristic loadNotNull() throws Throwable {
        MM_Characteristic result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_Characteristic.class);
        }
        return result;
    }
    
}
