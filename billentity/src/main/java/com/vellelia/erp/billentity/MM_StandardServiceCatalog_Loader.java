/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_StandardServiceCatalog(MM_StandardServiceCatalog)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_StandardServiceCatalog_Loader extends AbstractBillLoader<MM_StandardServiceCatalog_Loader> {
 
    /**
     * Binds the loader to the context and to this form's key. The constructor is protected, so
     * MM_StandardServiceCatalog.load is the entry point shown.
     */
    protected MM_StandardServiceCatalog_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_StandardServiceCatalog.MM_StandardServiceCatalog);
    }
    
    public MM_StandardServiceCatalog load(Long primaryValue) throws Throwable {
        // A lookup by primary key is refused once any where condition has been set on this loader,
        // so the key is the only criterion.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_StandardServiceCatalog result = EntityContext.findBillEntity(context, MM_StandardServiceCatalog.class, primaryValue);
        // A missing bill is passed to throwBillEntityNotNullError together with the requested key.
        if (result == null) {
            throwBillEntityNotNullError(MM_StandardServiceCatalog.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself so that its accumulated conditions drive the lookup. This method
     * may return null.
     */
    @Override
    public MM_StandardServiceCatalog load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_StandardServiceCatalog.class, this);
    }
    
    /**
     * Wraps load() and sends a null result to throwBillEntityNotNullError without a key.
     */
    @Override
    public MM_StandardServiceCatalog loadNotNull() throws Throwable {
        MM_StandardServiceCatalog result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_StandardServiceCatalog.class);
        }
        return result;
    }
    
}
