/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_SLEDPeriodIndicator(MM_SLEDPeriodIndicator)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_SLEDPeriodIndicator_Loader extends AbstractBillLoader<MM_SLEDPeriodIndicator_Loader> {
 
    /**
     * The loader is tied to the MM_SLEDPeriodIndicator form key, which the base loader receives
     * along with the context.
     */
    protected MM_SLEDPeriodIndicator_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_SLEDPeriodIndicator.MM_SLEDPeriodIndicator);
    }
    
    public MM_SLEDPeriodIndicator load(Long primaryValue) throws Throwable {
        // A primary-key load ignores other conditions. Having already set a where expression is
        // treated as an error, so those conditions are not dropped silently.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // EntityContext.findBillEntity looks the bill up by its primary key in this context.
        MM_SLEDPeriodIndicator result = EntityContext.findBillEntity(context, MM_SLEDPeriodIndicator.class, primaryValue);
        // If no bill matches, the class and key go to throwBillEntityNotNullError.
        if (result == null) {
            throwBillEntityNotNullError(MM_SLEDPeriodIndicator.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_SLEDPeriodIndicator load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_SLEDPeriodIndicator.class, this);
    }
    
    @Override
    public MM_SLEDPeriodIndicator loadNotNull() throws Throwable {
        // This wraps load(), and a null result is passed to throwBillEntityNotNullError without a
        // key.
        MM_SLEDPeriodIndicator result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_SLEDPeriodIndicator.class);
        }
        return result;
    }
    
}
