/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_MeasuringPoint(PM_MeasuringPoint)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_MeasuringPoint_Loader extends AbstractBillLoader<PM_MeasuringPoint_Loader> {
 
    /**
     * Gives the base loader the PM_MeasuringPoint form key, so searches made through this loader
     * target that bill.
     */
    protected PM_MeasuringPoint_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_MeasuringPoint.PM_MeasuringPoint);
    }
    
    /**
     * Loads one measuring point by key; when findBillEntity returns null,
     * throwBillEntityNotNullError is called with the class and the key.
     */
    public PM_MeasuringPoint load(Long primaryValue) throws Throwable {
        // The key lookup below passes only the key, so a where condition set earlier would be
        // ignored; the method stops with an exception instead.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_MeasuringPoint result = EntityContext.findBillEntity(context, PM_MeasuringPoint.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PM_MeasuringPoint.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_MeasuringPoint load() throws Throwable {
        // The loader itself is passed, so its conditions decide which bill is found; null is
        // possible.
        return EntityContext.findBillEntity(context, PM_MeasuringPoint.class, this);
    }
    
    @Override
    public PM_MeasuringPoint loadNotNull() throws Throwable {
        // Runs load() and sends a null result to throwBillEntityNotNullError.
        PM_MeasuringPoint result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_MeasuringPoint.class);
        }
        return result;
    }
    
}
