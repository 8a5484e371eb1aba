/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MaterialLedger(CO_MaterialLedger)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialLedger_Loader extends AbstractBillLoader<CO_MaterialLedger_Loader> {
 
    /**
     * Protected constructor that gives the base loader the caller's context and the
     * CO_MaterialLedger constant of the entity.
     */
    protected CO_MaterialLedger_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MaterialLedger.CO_MaterialLedger);
    }
    
    /**
     * BillID, DocumentNumber and ID each record one field condition through addFieldValue and
     * return this for chaining. ID here is an ordinary condition and is separate from the key that
     * load(Long) takes.
     */
    public CO_MaterialLedger_Loader BillID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedger.BillID, value);
        return this;
    }
    
    public CO_MaterialLedger_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(CO_MaterialLedger.DocumentNumber, value);
        return this;
    }
    
    public CO_MaterialLedger_Loader ID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedger.ID, value);
        return this;
    }
    
    /**
     * Rejects the call when a condition was already set (whereExpression is non-null). A key that
     * finds nothing is handed to throwBillEntityNotNullError instead of being returned as null.
     */
    public CO_MaterialLedger load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MaterialLedger result = EntityContext.findBillEntity(context, CO_MaterialLedger.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialLedger.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_MaterialLedger load() throws Throwable {
        // Searches by the conditions held on this loader and may return null.
        return EntityContext.findBillEntity(context, CO_MaterialLedger.class, this);
    }
    
    @Override
    public CO_MaterialLedger loadNotNull() throws Throwable {
        // Wraps load() and sends a null result to throwBillEntityNotNullError.
        CO_MaterialLedger result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialLedger.class);
        }
        return result;
    }
    
}
