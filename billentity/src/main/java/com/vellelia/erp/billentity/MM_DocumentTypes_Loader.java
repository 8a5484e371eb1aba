/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_DocumentTypes(MM_DocumentTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_DocumentTypes_Loader extends AbstractBillLoader<MM_DocumentTypes_Loader> {
 
    /**
     * Binds the loader to the MM_DocumentTypes form key; it is reached through
     * MM_DocumentTypes.load.
     */
    protected MM_DocumentTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_DocumentTypes.MM_DocumentTypes);
    }
    
    /**
     * If a where expression is already on the loader, this throws a checked Exception before any
     * lookup. A null result is handed with the key to throwBillEntityNotNullError.
     */
    public MM_DocumentTypes load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_DocumentTypes result = EntityContext.findBillEntity(context, MM_DocumentTypes.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_DocumentTypes.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader as the query criteria, with no null check here.
     */
    @Override
    public MM_DocumentTypes load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_DocumentTypes.class, this);
    }
    
    /**
     * Runs load() and hands a null result to throwBillEntityNotNullError without a key.
     */
    @Override
    public MM_DocumentTypes loadNotNull() throws Throwable {
        MM_DocumentTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_DocumentTypes.class);
        }
        return result;
    }
    
}
