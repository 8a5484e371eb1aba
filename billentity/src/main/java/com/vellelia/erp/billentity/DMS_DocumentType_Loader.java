/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * DMS_DocumentType(DMS_DocumentType)加载器<br>
 * 
 * @author 示例团队
 */
public class DMS_DocumentType_Loader extends AbstractBillLoader<DMS_DocumentType_Loader> {
 
    /**
     * Passes the DMS_DocumentType key to the base loader, so every lookup built on this instance
     * targets that bill.
     */
    protected DMS_DocumentType_Loader(RichDocumentContext context) throws Throwable {
        super(context, DMS_DocumentType.DMS_DocumentType);
    }
    
    /**
     * A key lookup is allowed only while no where condition is set. A non-null whereExpression
     * makes it throw before any search runs, so conditions and a primary key cannot be combined.
     */
    public DMS_DocumentType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        DMS_DocumentType result = EntityContext.findBillEntity(context, DMS_DocumentType.class, primaryValue);
        // A null result is passed to throwBillEntityNotNullError together with the requested key.
        if (result == null) {
            throwBillEntityNotNullError(DMS_DocumentType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public DMS_DocumentType load() throws Throwable {
        // Searches with the conditions gathered on this loader, passed in as this. Unlike the key
        // overload, it makes no null check of its own.
        return EntityContext.findBillEntity(context, DMS_DocumentType.class, this);
    }
    
    @Override
    public DMS_DocumentType loadNotNull() throws Throwable {
        DMS_DocumentType result = load();
        // Handles null the same way as the key overload, but passes no key because the search used
        // conditions.
        if (result == null) {
            throwBillEntityNotNullError(DMS_DocumentType.class);
        }
        return result;
    }
    
}
