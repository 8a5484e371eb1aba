/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_SalesInvoice(SD_SalesInvoice)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_SalesInvoice_Loader extends AbstractBillLoader<SD_SalesInvoice_Loader> {
 
    /**
     * Binds the loader to the context and to the SD_SalesInvoice form key, so every query it
     * builds targets that form.
     */
    protected SD_SalesInvoice_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_SalesInvoice.SD_SalesInvoice);
    }
    
    /**
     * Adds a DocumentNumber condition to the pending conditions and returns the same loader, so
     * conditions can chain before load() or loadNotNull().
     */
    public SD_SalesInvoice_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(SD_SalesInvoice.DocumentNumber, value);
        return this;
    }
    
    public SD_SalesInvoice load(Long primaryValue) throws Throwable {
        // Lookup by primary key only works on a fresh loader; a condition added earlier, such as
        // DocumentNumber, sets whereExpression and this call then throws.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_SalesInvoice result = EntityContext.findBillEntity(context, SD_SalesInvoice.class, primaryValue);
        // A missing key raises the not-null error instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(SD_SalesInvoice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_SalesInvoice load() throws Throwable {
        // Searches with the conditions gathered on this loader and may return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, SD_SalesInvoice.class, this);
    }
    
    @Override
    public SD_SalesInvoice loadNotNull() throws Throwable {
        // Turns an empty result from load() into the not-null error.
        SD_SalesInvoice result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_SalesInvoice.class);
        }
        return result;
    }
    
}
