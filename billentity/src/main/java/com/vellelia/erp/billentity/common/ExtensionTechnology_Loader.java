/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity.common;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ExtensionTechnology(ExtensionTechnology)加载器<br>
 * 
 * @author 示例团队
 */
public class ExtensionTechnology_Loader extends AbstractBillLoader<ExtensionTechnology_Loader> {
 
    /**
     * Binds the loader to the ExtensionTechnology form key. The constructor is protected, so only
     * this package or a subclass can create one.
     */
    protected ExtensionTechnology_Loader(RichDocumentContext context) throws Throwable {
        super(context, ExtensionTechnology.ExtensionTechnology);
    }
    
    /**
     * Records a condition on the Code field and returns this loader, so more conditions can be
     * chained before a load call.
     */
    public ExtensionTechnology_Loader Code(String value) throws Throwable {
        addFieldValue(ExtensionTechnology.Code, value);
        return this;
    }
    
    public ExtensionTechnology load(Long primaryValue) throws Throwable {
        // A lookup by key must start on a loader whose whereExpression is still null. Otherwise it
        // throws rather than combining the key with conditions already recorded.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ExtensionTechnology result = EntityContext.findBillEntity(context, ExtensionTechnology.class, primaryValue);
        // Unlike load(), a missing bill here is reported through throwBillEntityNotNullError
        // together with the key that was asked for.
        if (result == null) {
            throwBillEntityNotNullError(ExtensionTechnology.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ExtensionTechnology load() throws Throwable {
        return EntityContext.findBillEntity(context, ExtensionTechnology.class, this);
    }
    
    @Override
    public ExtensionTechnology loadNotNull() throws Throwable {
        ExtensionTechnology result = load();
        if (result == null) {
            throwBillEntityNotNullError(ExtensionTechnology.class);
        }
        return result;
    }
    
}
