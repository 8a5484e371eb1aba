/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_RecordType(PA_RecordType)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_RecordType_Loader extends AbstractBillLoader<PA_RecordType_Loader> {
 
    /**
     * Binds the context and the PA_RecordType key constant in the base loader.
     */
    protected PA_RecordType_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_RecordType.PA_RecordType);
    }
    
    /**
     * Adds a condition on the Code field and returns this loader for chaining, as in
     * loader(ctx).Code(c).loadNotNull().
     */
    public PA_RecordType_Loader Code(String value) throws Throwable {
        addFieldValue(PA_RecordType.Code, value);
        return this;
    }
    
    /**
     * Key lookup; it throws if any condition has already set whereExpression, and it reports a
     * missing record through throwBillEntityNotNullError with the key.
     */
    public PA_RecordType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_RecordType result = EntityContext.findBillEntity(context, PA_RecordType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_RecordType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the query built from the chained conditions, such as Code; it may return null.
     */
    @Override
    public PA_RecordType load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_RecordType.class, this);
    }
    
    /**
     * Wraps load() and reports a null result instead of returning it.
     */
    @Override
    public PA_RecordType loadNotNull() throws Throwable {
        PA_RecordType result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_RecordType.class);
        }
        return result;
    }
    
}
