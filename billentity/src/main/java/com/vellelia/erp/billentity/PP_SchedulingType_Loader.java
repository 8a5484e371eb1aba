/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_SchedulingType(PP_SchedulingType)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_SchedulingType_Loader extends AbstractBillLoader<PP_SchedulingType_Loader> {
 
    /**
     * Ties the loader to the PP_SchedulingType form key.
     */
    protected PP_SchedulingType_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_SchedulingType.PP_SchedulingType);
    }
    
    public PP_SchedulingType load(Long primaryValue) throws Throwable {
        // Refuses a key lookup once whereExpression is non-null, so it cannot be mixed with
        // conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_SchedulingType result = EntityContext.findBillEntity(context, PP_SchedulingType.class, primaryValue);
        // An empty result is reported through throwBillEntityNotNullError along with the key.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_SchedulingType load() throws Throwable {
        // Uses this loader as criteria and may return null.
        return EntityContext.findBillEntity(context, PP_SchedulingType.class, this);
    }
    
    @Override
    public PP_SchedulingType loadNotNull() throws Throwable {
        PP_SchedulingType result = load();
        // Turns an empty result into the not-null error, without a key.
        if (result == null) {
            throwBillEntityNotNullError(PP_SchedulingType.class);
        }
        return result;
    }
    
}
