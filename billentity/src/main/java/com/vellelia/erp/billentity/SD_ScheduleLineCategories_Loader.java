/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_ScheduleLineCategories(SD_ScheduleLineCategories)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_ScheduleLineCategories_Loader extends AbstractBillLoader<SD_ScheduleLineCategories_Loader> {
 
    /**
     * Ties the loader to the given context and to the SD_ScheduleLineCategories form key used by
     * every query it runs.
     */
    protected SD_ScheduleLineCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_ScheduleLineCategories.SD_ScheduleLineCategories);
    }
    
    public SD_ScheduleLineCategories load(Long primaryValue) throws Throwable {
        // Keyed lookup must be the only condition; a loader that already holds a where expression
        // throws before any search.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        SD_ScheduleLineCategories result = EntityContext.findBillEntity(context, SD_ScheduleLineCategories.class, primaryValue);
        // A key with no matching record raises the not-null error, so this method never returns
        // null.
        if (result == null) {
            throwBillEntityNotNullError(SD_ScheduleLineCategories.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_ScheduleLineCategories load() throws Throwable {
        // Runs the search with the conditions held by this loader; null means no record matched.
        return EntityContext.findBillEntity(context, SD_ScheduleLineCategories.class, this);
    }
    
    @Override
    public SD_ScheduleLineCategories loadNotNull() throws Throwable {
        // Wraps load() and converts a missing result into the not-null error.
        SD_ScheduleLineCategories result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_ScheduleLineCategories.class);
        }
        return result;
    }
    
}
