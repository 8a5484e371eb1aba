/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_SourceStrItem(CO_SourceStrItem)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_SourceStrItem_Loader extends AbstractBillLoader<CO_SourceStrItem_Loader> {
 
    /**
     * Binds the loader to the CO_SourceStrItem source key in the given context.
     */
    protected CO_SourceStrItem_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_SourceStrItem.CO_SourceStrItem);
    }
    
    /**
     * Looks up one bill by primary key and never returns null.
     */
    public CO_SourceStrItem load(Long primaryValue) throws Throwable {
        // Key lookup may not be combined with other conditions, so it fails if a where expression
        // was already set on this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_SourceStrItem result = EntityContext.findBillEntity(context, CO_SourceStrItem.class, primaryValue);
        // A null lookup result means no bill has this key, and throwBillEntityNotNullError reports
        // it with that key.
        if (result == null) {
            throwBillEntityNotNullError(CO_SourceStrItem.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds a bill using whatever conditions have been set on this loader; it may return null.
     */
    @Override
    public CO_SourceStrItem load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_SourceStrItem.class, this);
    }
    
    /**
     * Same as load() but turns a null result into an error.
     */
    @Override
    public CO_SourceStrItem loadNotNull() throws Throwable {
        CO_SourceStrItem result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_SourceStrItem.class);
        }
        return result;
    }
    
}
