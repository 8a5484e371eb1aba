/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ActivityType(ActivityType)加载器<br>
 * 
 * @author 示例团队
 */
public class ActivityType_Loader extends AbstractBillLoader<ActivityType_Loader> {
 
    /**
     * This loader defines no field setters. The context and the form key ActivityType.ActivityType
     * go to the base loader.
     */
    protected ActivityType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ActivityType.ActivityType);
    }
    
    /**
     * This method loads by primary key and refuses with a checked Exception if whereExpression is
     * non-null. A missing record goes to throwBillEntityNotNullError with its class and key.
     */
    public ActivityType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ActivityType result = EntityContext.findBillEntity(context, ActivityType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ActivityType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * This passes the loader itself to findBillEntity and returns its result, which may be null.
     */
    @Override
    public ActivityType load() throws Throwable {
        return EntityContext.findBillEntity(context, ActivityType.class, this);
    }
    
    /**
     * This wraps load() and reports a null result with the class only.
     */
    @Override
    public ActivityType loadNotNull() throws Throwable {
        ActivityType result = load();
        if (result == null) {
            throwBillEntityNotNullError(ActivityType.class);
        }
        return result;
    }
    
}
