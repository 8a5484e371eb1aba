/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_VATInvoice(FI_VATInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_VATInvoice_Loader extends AbstractBillLoader<FI_VATInvoice_Loader> {
 
    protected FI_VATInvoice_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to the FI_VATInvoice form key, so every query targets that bill type.
        super(context, FI_VATInvoice.FI_VATInvoice);
    }
    
    public FI_VATInvoice_Loader OID(Long value) throws Throwable {
        // Adds an equality condition on the bill's OID field and returns this for chaining.
        addFieldValue(FI_VATInvoice.OID, value);
        return this;
    }
    
    public FI_VATInvoice load(Long primaryValue) throws Throwable {
        // Throws if conditions were already set, because findBillEntity below is called with the
        // key alone, not with this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_VATInvoice result = EntityContext.findBillEntity(context, FI_VATInvoice.class, primaryValue);
        if (result == null) {
            // A missing bill is raised through throwBillEntityNotNullError, so callers of this
            // method never receive null.
            throwBillEntityNotNullError(FI_VATInvoice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_VATInvoice load() throws Throwable {
        // Passes this loader, with its accumulated conditions, to findBillEntity. The result can
        // be null when nothing matches.
        return EntityContext.findBillEntity(context, FI_VATInvoice.class, this);
    }
    
    @Override
    public FI_VATInvoice loadNotNull() throws Throwable {
        // Same query as load(), but a null result is turned into an error naming the FI_VATInvoice
        // class.
        FI_VATInvoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_VATInvoice.class);
        }
        return result;
    }
    
}
