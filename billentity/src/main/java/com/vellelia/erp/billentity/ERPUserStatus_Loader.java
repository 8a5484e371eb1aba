/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ERPUserStatus(ERPUserStatus)加载器<br>
 * 
 * @author 示例团队
 */
public class ERPUserStatus_Loader extends AbstractBillLoader<ERPUserStatus_Loader> {
 
    protected ERPUserStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, ERPUserStatus.ERPUserStatus);
    }
    
    public ERPUserStatus load(Long primaryValue) throws Throwable {
        // Key lookups skip the loader's conditions, so one already set in whereExpression stops
        // the call with an exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ERPUserStatus result = EntityContext.findBillEntity(context, ERPUserStatus.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ERPUserStatus.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ERPUserStatus load() throws Throwable {
        // Hands the loader itself to findBillEntity so its conditions drive the search, and the
        // result may be null.
        return EntityContext.findBillEntity(context, ERPUserStatus.class, this);
    }
    
    @Override
    public ERPUserStatus loadNotNull() throws Throwable {
        ERPUserStatus result = load();
        // Same lookup as load(), but a null is passed to throwBillEntityNotNullError without a
        // key.
        if (result == null) {
            throwBillEntityNotNullError(ERPUserStatus.class);
        }
        return result;
    }
    
}
