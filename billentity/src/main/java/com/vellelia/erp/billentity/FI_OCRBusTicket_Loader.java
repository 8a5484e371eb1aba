/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRBusTicket(FI_OCRBusTicket)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRBusTicket_Loader extends AbstractBillLoader<FI_OCRBusTicket_Loader> {
 
    /**
     * Builds lookups of FI_OCRBusTicket bills in a context, either by primary key through
     * load(Long) or by conditions such as OID(...) gathered on this loader and resolved by load()
     * or loadNotNull(). The superclass is given the bill's form key, which ties every query here
     * to that form.
     */
    protected FI_OCRBusTicket_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRBusTicket.FI_OCRBusTicket);
    }
    
    /**
     * Adds an OID condition and returns this loader, so conditions can be chained before load().
     */
    public FI_OCRBusTicket_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRBusTicket.OID, value);
        return this;
    }
    
    public FI_OCRBusTicket load(Long primaryValue) throws Throwable {
        // Lookup by primary key is refused once any other condition has been set on this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_OCRBusTicket result = EntityContext.findBillEntity(context, FI_OCRBusTicket.class, primaryValue);
        // A missing bill raises an error instead of returning null.
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRBusTicket.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_OCRBusTicket load() throws Throwable {
        // Returns null when no bill matches the conditions; loadNotNull throws in that case.
        return EntityContext.findBillEntity(context, FI_OCRBusTicket.class, this);
    }
    
    @Override
    public FI_OCRBusTicket loadNotNull() throws Throwable {
        FI_OCRBusTicket result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRBusTicket.class);
        }
        return result;
    }
    
}
