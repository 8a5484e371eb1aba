/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_DocumentType(MM_DocumentType)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_DocumentType_Loader extends AbstractBillLoader<MM_DocumentType_Loader> {
 
    /**
     * Binds the loader to the MM_DocumentType form key. It is not public, so in the code here it
     * is reached through MM_DocumentType.loader or MM_DocumentType.load.
     */
    protected MM_DocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_DocumentType.MM_DocumentType);
    }
    
    /**
     * Adds a condition on the Code field and returns this loader, so further conditions or load()
     * can be chained.
     */
    public MM_DocumentType_Loader Code(String value) throws Throwable {
        addFieldValue(MM_DocumentType.Code, value);
        return this;
    }
    
    /**
     * A key lookup must start from a loader with no where expression; if one is already present,
     * this throws a checked Exception before any lookup. A null result is passed with the key to
     * throwBillEntityNotNullError.
     */
    public MM_DocumentType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_DocumentType result = EntityContext.findBillEntity(context, MM_DocumentType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_DocumentType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader's conditions as the query criteria and does no null check here; loadNotNull
     * adds that check.
     */
    @Override
    public MM_DocumentType load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_DocumentType.class, this);
    }
    
    /**
     * Runs the same query as load(). A null result goes to throwBillEntityNotNullError without a
     * key, since the query was by conditions.
     */
    @Override
    public MM_DocumentType loadNotNull() throws Throwable {
        MM_DocumentType result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_DocumentType.class);
        }
        return result;
    }
    
}
