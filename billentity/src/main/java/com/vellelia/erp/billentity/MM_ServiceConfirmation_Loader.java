/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ServiceConfirmation(MM_ServiceConfirmation)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ServiceConfirmation_Loader extends AbstractBillLoader<MM_ServiceConfirmation_Loader> {
 
    protected MM_ServiceConfirmation_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ServiceConfirmation.MM_ServiceConfirmation);
    }
    
    public MM_ServiceConfirmation load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ServiceConfirmation result = EntityContext.findBillEntity(context, MM_ServiceConfirmation.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_ServiceConfirmation.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_ServiceConfirmation load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_ServiceConfirmation.class, this);
    }
    
    @Override
    public MM_ServiceConfirmation loadNotNull() throws Throwable {
        MM_ServiceConfirmation result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ServiceConfirmation.class);
        }
        return result;
    }
    
}