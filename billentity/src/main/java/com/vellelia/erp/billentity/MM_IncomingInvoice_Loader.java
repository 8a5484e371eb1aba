/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_IncomingInvoice(MM_IncomingInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_IncomingInvoice_Loader extends AbstractBillLoader<MM_IncomingInvoice_Loader> {
 
    /**
     * Passes the context and the MM_IncomingInvoice form key constant to the superclass, which
     * keeps the context field used by the load methods below.
     */
    protected MM_IncomingInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_IncomingInvoice.MM_IncomingInvoice);
    }
    
    /**
     * Records DocumentNumber through addFieldValue and returns this same loader, so calls chain,
     * e.g. DocumentNumber(n).SrcInvoiceBillID(id).load().
     */
    public MM_IncomingInvoice_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_IncomingInvoice.DocumentNumber, value);
        return this;
    }
    
    /**
     * Same chaining pattern for SrcIncomingInvoiceSOID; the Long is passed on unchanged, null
     * included.
     */
    public MM_IncomingInvoice_Loader SrcIncomingInvoiceSOID(Long value) throws Throwable {
        addFieldValue(MM_IncomingInvoice.SrcIncomingInvoiceSOID, value);
        return this;
    }
    
    public MM_IncomingInvoice_Loader SrcInvoiceBillID(Long value) throws Throwable {
        addFieldValue(MM_IncomingInvoice.SrcInvoiceBillID, value);
        return this;
    }
    
    /**
     * Lookup by primary key alone: if whereExpression is already set, the loader throws before any
     * lookup, so a key load cannot be combined with other conditions.
     */
    public MM_IncomingInvoice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_IncomingInvoice result = EntityContext.findBillEntity(context, MM_IncomingInvoice.class, primaryValue);
        // A missing bill is not returned as null; the class and the requested key go to
        // throwBillEntityNotNullError instead.
        if (result == null) {
            throwBillEntityNotNullError(MM_IncomingInvoice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_IncomingInvoice load() throws Throwable {
        // Condition lookup: the loader itself is handed to findBillEntity instead of a key, and a
        // null result is returned unchanged.
        return EntityContext.findBillEntity(context, MM_IncomingInvoice.class, this);
    }
    
    @Override
    public MM_IncomingInvoice loadNotNull() throws Throwable {
        // Reuses load() and adds the null check; only the class is reported, because this path has
        // no key.
        MM_IncomingInvoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_IncomingInvoice.class);
        }
        return result;
    }
    
}
