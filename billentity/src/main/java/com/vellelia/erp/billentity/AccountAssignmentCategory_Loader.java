/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AccountAssignmentCategory(AccountAssignmentCategory)加载器<br>
 * 
 * @author 示例团队
 */
public class AccountAssignmentCategory_Loader extends AbstractBillLoader<AccountAssignmentCategory_Loader> {
 
    /**
     * The constructor passes the context and the form key
     * AccountAssignmentCategory.AccountAssignmentCategory to the base loader.
     */
    protected AccountAssignmentCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, AccountAssignmentCategory.AccountAssignmentCategory);
    }
    
    /**
     * This setter adds a condition on the Code field through addFieldValue and returns this for
     * chaining, e.g. loader(ctx).Code(c).loadNotNull().
     */
    public AccountAssignmentCategory_Loader Code(String value) throws Throwable {
        addFieldValue(AccountAssignmentCategory.Code, value);
        return this;
    }
    
    /**
     * This setter filters on the OID field. Once whereExpression is set, use load() or
     * loadNotNull() rather than load(Long), which throws in that case.
     */
    public AccountAssignmentCategory_Loader OID(Long value) throws Throwable {
        addFieldValue(AccountAssignmentCategory.OID, value);
        return this;
    }
    
    /**
     * This method loads by primary key alone and throws a checked Exception when whereExpression
     * is non-null. A missing record is reported with its class and key.
     */
    public AccountAssignmentCategory load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AccountAssignmentCategory result = EntityContext.findBillEntity(context, AccountAssignmentCategory.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AccountAssignmentCategory.class, primaryValue);
        }
        return result;
    }
    
    /**
     * This runs the query built from this loader's state and may return null.
     */
    @Override
    public AccountAssignmentCategory load() throws Throwable {
        return EntityContext.findBillEntity(context, AccountAssignmentCategory.class, this);
    }
    
    /**
     * This is load() plus a null check, reported through throwBillEntityNotNullError with the
     * class only.
     */
    @Override
    public AccountAssignmentCategory loadNotNull() throws Throwable {
        AccountAssignmentCategory result = load();
        if (result == null) {
            throwBillEntityNotNullError(AccountAssignmentCategory.class);
        }
        return result;
    }
    
}
