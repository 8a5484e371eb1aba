/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_QuantityStruControl(CO_QuantityStruControl)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_QuantityStruControl_Loader extends AbstractBillLoader<CO_QuantityStruControl_Loader> {
 
    /**
     * Passes the CO_QuantityStruControl key constant to the base loader; the constructor is
     * protected, and CO_QuantityStruControl.load creates it.
     */
    protected CO_QuantityStruControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_QuantityStruControl.CO_QuantityStruControl);
    }
    
    /**
     * Loads by primary key only. If a condition was set before this call, it throws an Exception;
     * a bill that is not found goes to throwBillEntityNotNullError together with the key.
     */
    public CO_QuantityStruControl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_QuantityStruControl result = EntityContext.findBillEntity(context, CO_QuantityStruControl.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_QuantityStruControl.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_QuantityStruControl load() throws Throwable {
        // Passes the loader itself to findBillEntity, so the conditions set on it choose the
        // match; the result may be null.
        return EntityContext.findBillEntity(context, CO_QuantityStruControl.class, this);
    }
    
    @Override
    public CO_QuantityStruControl loadNotNull() throws Throwable {
        // Calls load() and hands a null result to throwBillEntityNotNullError without a key,
        // because no key was supplied.
        CO_QuantityStruControl result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_QuantityStruControl.class);
        }
        return result;
    }
    
}
