/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_DocumentType(FM_DocumentType)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_DocumentType_Loader extends AbstractBillLoader<FM_DocumentType_Loader> {
 
    /**
     * The protected constructor passes FM_DocumentType.FM_DocumentType to the superclass as the
     * bill this loader reads.
     */
    protected FM_DocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_DocumentType.FM_DocumentType);
    }
    
    /**
     * Primary-key lookup. It refuses with a checked Exception when whereExpression is non-null.
     */
    public FM_DocumentType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_DocumentType result = EntityContext.findBillEntity(context, FM_DocumentType.class, primaryValue);
        // The class and the missing key go to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(FM_DocumentType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Lets findBillEntity search using this loader object instead of a key; the caller must handle
     * null.
     */
    @Override
    public FM_DocumentType load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_DocumentType.class, this);
    }
    
    @Override
    public FM_DocumentType loadNotNull() throws Throwable {
        // Delegates to load() and reports null through throwBillEntityNotNullError, which is given
        // only the class.
        FM_DocumentType result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_DocumentType.class);
        }
        return result;
    }
    
}
