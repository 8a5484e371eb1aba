/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ActivityType(CO_ActivityType)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ActivityType_Loader extends AbstractBillLoader<CO_ActivityType_Loader> {
 
    /**
     * Ties the loader to the context and to the CO_ActivityType form key.
     */
    protected CO_ActivityType_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ActivityType.CO_ActivityType);
    }
    
    /**
     * Refuses to run once a where expression is set; when the key matches no bill, the key goes to
     * throwBillEntityNotNullError.
     */
    public CO_ActivityType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ActivityType result = EntityContext.findBillEntity(context, CO_ActivityType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ActivityType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with this loader's collected conditions and may return null.
     */
    @Override
    public CO_ActivityType load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_ActivityType.class, this);
    }
    
    /**
     * As load(), but an empty result goes to throwBillEntityNotNullError.
     */
    @Override
    public CO_ActivityType loadNotNull() throws Throwable {
        CO_ActivityType result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ActivityType.class);
        }
        return result;
    }
    
}
