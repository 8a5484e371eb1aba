/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_SetConfirmationControl(MM_SetConfirmationControl)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_SetConfirmationControl_Loader extends AbstractBillLoader<MM_SetConfirmationControl_Loader> {
 
    protected MM_SetConfirmationControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_SetConfirmationControl.MM_SetConfirmationControl);
    }
    
    public MM_SetConfirmationControl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_SetConfirmationControl result = EntityContext.findBillEntity(context, MM_SetConfirmationControl.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_SetConfirmationControl.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_SetConfirmationControl load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_SetConfirmationControl.class, this);
    }
    
    @Override
    public MM_SetConfirmationControl loadNotNull() throws Throwable {
        MM_SetConfirmationControl result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_SetConfirmationControl.class);
        }
        return result;
    }
    
}