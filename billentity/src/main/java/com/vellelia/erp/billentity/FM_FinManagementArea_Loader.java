/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_FinManagementArea(FM_FinManagementArea)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_FinManagementArea_Loader extends AbstractBillLoader<FM_FinManagementArea_Loader> {
 
    /**
     * Binds the loader to the FM_FinManagementArea form key, which the base class keeps together
     * with the context for every later lookup.
     */
    protected FM_FinManagementArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_FinManagementArea.FM_FinManagementArea);
    }
    
    /**
     * Fetches one entity by primary key alone. A missing entity is passed to
     * throwBillEntityNotNullError along with the key, so callers do not check for null here.
     */
    public FM_FinManagementArea load(Long primaryValue) throws Throwable {
        // A key lookup cannot be mixed with a where expression already built on this loader, so
        // that case stops with a checked Exception before any search.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_FinManagementArea result = EntityContext.findBillEntity(context, FM_FinManagementArea.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_FinManagementArea.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FM_FinManagementArea load() throws Throwable {
        // Passes this loader itself to findBillEntity, so the conditions recorded on it drive the
        // search. The result can be null when nothing matches.
        return EntityContext.findBillEntity(context, FM_FinManagementArea.class, this);
    }
    
    @Override
    public FM_FinManagementArea loadNotNull() throws Throwable {
        FM_FinManagementArea result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_FinManagementArea.class);
        }
        return result;
    }
    
}
