/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MLMoneyToSendAccount(CO_MLMoneyToSendAccount)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MLMoneyToSendAccount_Loader extends AbstractBillLoader<CO_MLMoneyToSendAccount_Loader> {
 
    /**
     * The constructor binds the loader to the given context and to the CO_MLMoneyToSendAccount
     * form key.
     */
    protected CO_MLMoneyToSendAccount_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MLMoneyToSendAccount.CO_MLMoneyToSendAccount);
    }
    
    /**
     * Loading by primary key is refused if a where condition was already set. The entity is looked
     * up through EntityContext, and a null result goes to throwBillEntityNotNullError with the
     * class and key.
     */
    public CO_MLMoneyToSendAccount load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MLMoneyToSendAccount result = EntityContext.findBillEntity(context, CO_MLMoneyToSendAccount.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MLMoneyToSendAccount.class, primaryValue);
        }
        return result;
    }
    
    /**
     * This uses whatever conditions were set on this loader and can return null when nothing
     * matches.
     */
    @Override
    public CO_MLMoneyToSendAccount load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_MLMoneyToSendAccount.class, this);
    }
    
    /**
     * loadNotNull calls load() and throws through throwBillEntityNotNullError when that returns
     * null.
     */
    @Override
    public CO_MLMoneyToSendAccount loadNotNull() throws Throwable {
        CO_MLMoneyToSendAccount result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MLMoneyToSendAccount.class);
        }
        return result;
    }
    
}
