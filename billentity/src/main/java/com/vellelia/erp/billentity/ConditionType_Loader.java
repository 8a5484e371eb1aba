/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ConditionType(ConditionType)加载器<br>
 * 
 * @author 示例团队
 */
public class ConditionType_Loader extends AbstractBillLoader<ConditionType_Loader> {
 
    /**
     * Binds the loader to the context and to the ConditionType form key, so its lookups search
     * that form.
     */
    protected ConditionType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ConditionType.ConditionType);
    }
    
    /**
     * Records the code as a field condition through addFieldValue and returns this loader so
     * conditions can be chained, e.g. Code(c).UseCode(u).load().
     */
    public ConditionType_Loader Code(String value) throws Throwable {
        addFieldValue(ConditionType.Code, value);
        return this;
    }
    
    public ConditionType_Loader UseCode(String value) throws Throwable {
        addFieldValue(ConditionType.UseCode, value);
        return this;
    }
    
    /**
     * A key lookup is refused once any other condition has set whereExpression, so a key and field
     * filters are never combined. A key with no record is passed to throwBillEntityNotNullError.
     */
    public ConditionType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ConditionType result = EntityContext.findBillEntity(context, ConditionType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ConditionType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ConditionType load() throws Throwable {
        return EntityContext.findBillEntity(context, ConditionType.class, this);
    }
    
    @Override
    public ConditionType loadNotNull() throws Throwable {
        ConditionType result = load();
        if (result == null) {
            throwBillEntityNotNullError(ConditionType.class);
        }
        return result;
    }
    
}
