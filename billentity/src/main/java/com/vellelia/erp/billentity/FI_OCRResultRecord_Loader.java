/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_OCRResultRecord(FI_OCRResultRecord)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_OCRResultRecord_Loader extends AbstractBillLoader<FI_OCRResultRecord_Loader> {
 
    /**
     * Binds the loader to the FI_OCRResultRecord form key, which the inherited lookups use.
     */
    protected FI_OCRResultRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_OCRResultRecord.FI_OCRResultRecord);
    }
    
    /**
     * Adds a SourceOID condition and returns the same loader so calls chain.
     */
    public FI_OCRResultRecord_Loader SourceOID(Long value) throws Throwable {
        addFieldValue(FI_OCRResultRecord.SourceOID, value);
        return this;
    }
    
    public FI_OCRResultRecord load(Long primaryValue) throws Throwable {
        // Primary-key lookup cannot honour chained conditions, so a loader already holding a where
        // expression is refused.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Null means no bill has this key, and the next step reports it as an error.
        FI_OCRResultRecord result = EntityContext.findBillEntity(context, FI_OCRResultRecord.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRResultRecord.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_OCRResultRecord load() throws Throwable {
        // Uses this loader and its chained conditions as the criteria, so several conditions
        // narrow a single lookup; the result may be null.
        return EntityContext.findBillEntity(context, FI_OCRResultRecord.class, this);
    }
    
    @Override
    public FI_OCRResultRecord loadNotNull() throws Throwable {
        FI_OCRResultRecord result = load();
        // Where load() returns null, this calls throwBillEntityNotNullError instead of passing
        // null on.
        if (result == null) {
            throwBillEntityNotNullError(FI_OCRResultRecord.class);
        }
        return result;
    }
    
}
