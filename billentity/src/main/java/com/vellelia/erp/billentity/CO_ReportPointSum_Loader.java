/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ReportPointSum(CO_ReportPointSum)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ReportPointSum_Loader extends AbstractBillLoader<CO_ReportPointSum_Loader> {
 
    /**
     * The CO_ReportPointSum key is passed to the base loader; instances come from
     * CO_ReportPointSum.loader or CO_ReportPointSum.load.
     */
    protected CO_ReportPointSum_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ReportPointSum.CO_ReportPointSum);
    }
    
    /**
     * The value is added under the FiscalPeriod key and the same loader is returned for chaining,
     * as in loader(ctx).FiscalPeriod(3).OrderID(id).load().
     */
    public CO_ReportPointSum_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_ReportPointSum.FiscalPeriod, value);
        return this;
    }
    
    /**
     * This adds a FiscalYear condition and returns the loader so further conditions can follow.
     */
    public CO_ReportPointSum_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_ReportPointSum.FiscalYear, value);
        return this;
    }
    
    /**
     * The OrderID condition takes a Long and returns this loader, like the other condition
     * methods.
     */
    public CO_ReportPointSum_Loader OrderID(Long value) throws Throwable {
        addFieldValue(CO_ReportPointSum.OrderID, value);
        return this;
    }
    
    /**
     * A set whereExpression makes this throw a checked Exception before any lookup. A key with no
     * bill is handed with the class to throwBillEntityNotNullError.
     */
    public CO_ReportPointSum load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ReportPointSum result = EntityContext.findBillEntity(context, CO_ReportPointSum.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ReportPointSum.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ReportPointSum load() throws Throwable {
        // Passing this loader lets findBillEntity use the conditions added through the chained
        // methods. The result may be null.
        return EntityContext.findBillEntity(context, CO_ReportPointSum.class, this);
    }
    
    @Override
    public CO_ReportPointSum loadNotNull() throws Throwable {
        // This calls load() and, on a null result, passes the class to
        // throwBillEntityNotNullError.
        CO_ReportPointSum result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ReportPointSum.class);
        }
        return result;
    }
    
}
