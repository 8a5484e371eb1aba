/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BusinessTransaction(BusinessTransaction)加载器<br>
 * 
 * @author 示例团队
 */
public class BusinessTransaction_Loader extends AbstractBillLoader<BusinessTransaction_Loader> {
 
    /**
     * Binds the loader to the context and to the BusinessTransaction form key.
     */
    protected BusinessTransaction_Loader(RichDocumentContext context) throws Throwable {
        super(context, BusinessTransaction.BusinessTransaction);
    }
    
    /**
     * Adds an equality condition on Code and returns this loader, so conditions can be chained.
     */
    public BusinessTransaction_Loader Code(String value) throws Throwable {
        addFieldValue(BusinessTransaction.Code, value);
        return this;
    }
    
    /**
     * Key lookup may not be mixed with field conditions: after Code("A") the where expression is
     * set, and this method throws. A key with no match raises the not-null error rather than
     * returning null.
     */
    public BusinessTransaction load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BusinessTransaction result = EntityContext.findBillEntity(context, BusinessTransaction.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BusinessTransaction.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Looks up an entity using the conditions collected on this loader, and may return null when
     * none matches.
     */
    @Override
    public BusinessTransaction load() throws Throwable {
        return EntityContext.findBillEntity(context, BusinessTransaction.class, this);
    }
    
    /**
     * Same lookup as load(), but turns a null result into the not-null error.
     */
    @Override
    public BusinessTransaction loadNotNull() throws Throwable {
        BusinessTransaction result = load();
        if (result == null) {
            throwBillEntityNotNullError(BusinessTransaction.class);
        }
        return result;
    }
    
}
