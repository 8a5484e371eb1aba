/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * DocumentNumberRule(DocumentNumberRule)加载器<br>
 * 
 * @author 示例团队
 */
public class DocumentNumberRule_Loader extends AbstractBillLoader<DocumentNumberRule_Loader> {
 
    /**
     * Ties every search made by this loader to the DocumentNumberRule bill key.
     */
    protected DocumentNumberRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, DocumentNumberRule.DocumentNumberRule);
    }
    
    public DocumentNumberRule load(Long primaryValue) throws Throwable {
        // Refuses a primary-key lookup with an Exception once whereExpression is non-null, so key
        // and condition searches stay apart.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        DocumentNumberRule result = EntityContext.findBillEntity(context, DocumentNumberRule.class, primaryValue);
        // When no bill has this key, the key goes to throwBillEntityNotNullError instead of a null
        // being returned.
        if (result == null) {
            throwBillEntityNotNullError(DocumentNumberRule.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public DocumentNumberRule load() throws Throwable {
        // Uses this loader itself as the search criteria; the result can be null, which
        // loadNotNull checks.
        return EntityContext.findBillEntity(context, DocumentNumberRule.class, this);
    }
    
    @Override
    public DocumentNumberRule loadNotNull() throws Throwable {
        // Runs load() and hands a null result to throwBillEntityNotNullError rather than returning
        // it.
        DocumentNumberRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(DocumentNumberRule.class);
        }
        return result;
    }
    
}
