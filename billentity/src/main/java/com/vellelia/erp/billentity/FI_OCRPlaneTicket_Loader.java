/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRPlaneTicket(FI_OCRPlaneTicket)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRPlaneTicket_Loader extends AbstractBillLoader<FI_OCRPlaneTicket_Loader> {
 
    /**
     * Binds the loader to the FI_OCRPlaneTicket form key, which the inherited lookups use.
     */
    protected FI_OCRPlaneTicket_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRPlaneTicket.FI_OCRPlaneTicket);
    }
    
    /**
     * Adds an OID condition and returns this loader so that calls chain.
     */
    public FI_OCRPlaneTicket_Loader OID(Long value) throws Throwable {
        addFieldValue(FI_OCRPlaneTicket.OID, value);
        return this;
    }
    
    public FI_OCRPlaneTicket load(Long primaryValue) throws Throwable {
        // A primary-key lookup ignores chained conditions, so a loader already carrying a where
        // expression is rejected.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Null here means no bill has this key, and it is reported as an error below.
        FI_OCRPlaneTicket result = EntityContext.findBillEntity(context, FI_OCRPlaneTicket.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRPlaneTicket.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_OCRPlaneTicket load() throws Throwable {
        // Uses this loader and its chained conditions as the criteria, and may return null.
        return EntityContext.findBillEntity(context, FI_OCRPlaneTicket.class, this);
    }
    
    @Override
    public FI_OCRPlaneTicket loadNotNull() throws Throwable {
        FI_OCRPlaneTicket result = load();
        // Turns the null that load() can return into a call to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRPlaneTicket.class);
        }
        return result;
    }
    
}
