/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_SchedulingTypes(PP_SchedulingTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingTypes_Loader extends AbstractBillLoader<PP_SchedulingTypes_Loader> {
 
    /**
     * Binds the loader to the context and to the PP_SchedulingTypes form key, so each lookup made
     * through it targets that form.
     */
    protected PP_SchedulingTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_SchedulingTypes.PP_SchedulingTypes);
    }
    
    public PP_SchedulingTypes load(Long primaryValue) throws Throwable {
        // A primary-key load cannot be mixed with conditions already gathered on this loader; if a
        // where expression exists the call fails before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_SchedulingTypes result = EntityContext.findBillEntity(context, PP_SchedulingTypes.class, primaryValue);
        // A missing key is not handed back as null but reported through
        // throwBillEntityNotNullError with the class and the key asked for.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingTypes.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_SchedulingTypes load() throws Throwable {
        // Passes the loader itself, so the conditions built on it select the bill; unlike the
        // keyed load, a miss comes back as null.
        return EntityContext.findBillEntity(context, PP_SchedulingTypes.class, this);
    }
    
    @Override
    public PP_SchedulingTypes loadNotNull() throws Throwable {
        PP_SchedulingTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingTypes.class);
        }
        return result;
    }
    
}
