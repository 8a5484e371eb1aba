/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ValueString(ValueString)加载器<br>
 * 
 * @author 示例团队
 */
public class ValueString_Loader extends AbstractBillLoader<ValueString_Loader> {
 
    /**
     * Binds the loader to the ValueString form key taken from the entity class.
     */
    protected ValueString_Loader(RichDocumentContext context) throws Throwable {
        super(context, ValueString.ValueString);
    }
    
    /**
     * Adds an equality condition on the Code field and returns this for chaining, as in
     * ValueString.loader(ctx).Code("A").load().
     */
    public ValueString_Loader Code(String value) throws Throwable {
        addFieldValue(ValueString.Code, value);
        return this;
    }
    
    /**
     * Key lookup. It throws an Exception when a where expression is present, meaning key loading
     * and conditions are never mixed.
     */
    public ValueString load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ValueString result = EntityContext.findBillEntity(context, ValueString.class, primaryValue);
        // A missing record goes to throwBillEntityNotNullError along with the requested key.
        if (result == null) {
            throwBillEntityNotNullError(ValueString.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ValueString load() throws Throwable {
        // Passes this loader, so findBillEntity can apply the conditions gathered through calls
        // such as Code.
        return EntityContext.findBillEntity(context, ValueString.class, this);
    }
    
    @Override
    public ValueString loadNotNull() throws Throwable {
        // Wraps load(). A null result is passed to throwBillEntityNotNullError with only the
        // class, since there is no key.
        ValueString result = load();
        if (result == null) {
            throwBillEntityNotNullError(ValueString.class);
        }
        return result;
    }
    
}
