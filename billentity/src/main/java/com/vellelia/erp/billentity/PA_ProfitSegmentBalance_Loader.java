/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PA_ProfitSegmentBalance(PA_ProfitSegmentBalance)加载器<br>
 * 
 * @author 示例团队
 */
public class PA_ProfitSegmentBalance_Loader extends AbstractBillLoader<PA_ProfitSegmentBalance_Loader> {
 
    /**
     * Protected, so the loader can only be created from this package or a subclass; it hands the
     * context and the PA_ProfitSegmentBalance key constant to AbstractBillLoader, which owns the
     * context and whereExpression fields used below.
     */
    protected PA_ProfitSegmentBalance_Loader(RichDocumentContext context) throws Throwable {
        super(context, PA_ProfitSegmentBalance.PA_ProfitSegmentBalance);
    }
    
    /**
     * Each of these field methods passes its argument to addFieldValue under the matching key and
     * returns this same loader, so conditions chain, for example
     * FiscalYear(2).FiscalPeriod(3).load().
     */
    public PA_ProfitSegmentBalance_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(PA_ProfitSegmentBalance.FiscalPeriod, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(PA_ProfitSegmentBalance.FiscalYear, value);
        return this;
    }
    
    /**
     * The ID-style fields take a boxed Long, while the period and year take a primitive int.
     */
    public PA_ProfitSegmentBalance_Loader OperatingConcernID(Long value) throws Throwable {
        addFieldValue(PA_ProfitSegmentBalance.OperatingConcernID, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance_Loader ProfitSegmentID(Long value) throws Throwable {
        addFieldValue(PA_ProfitSegmentBalance.ProfitSegmentID, value);
        return this;
    }
    
    public PA_ProfitSegmentBalance_Loader RecordTypeID(Long value) throws Throwable {
        addFieldValue(PA_ProfitSegmentBalance.RecordTypeID, value);
        return this;
    }
    
    /**
     * Looks up one record by primary key through EntityContext.findBillEntity. It refuses to run
     * once whereExpression is non-null, so a key lookup needs a loader with no conditions set. A
     * null result is passed to throwBillEntityNotNullError together with the key, so a missing
     * record is reported with the key that was asked for.
     */
    public PA_ProfitSegmentBalance load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PA_ProfitSegmentBalance result = EntityContext.findBillEntity(context, PA_ProfitSegmentBalance.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PA_ProfitSegmentBalance.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes this loader itself to findBillEntity, so the conditions chained in above drive the
     * query; the result can be null, which is why loadNotNull checks it.
     */
    @Override
    public PA_ProfitSegmentBalance load() throws Throwable {
        return EntityContext.findBillEntity(context, PA_ProfitSegmentBalance.class, this);
    }
    
    /**
     * Same query as load(), but a null result goes to throwBillEntityNotNullError with only the
     * class, since no key was given.
     */
    @Override
    public PA_ProfitSegmentBalance loadNotNull() throws Throwable {
        PA_ProfitSegmentBalance result = load();
        if (result == null) {
            throwBillEntityNotNullError(PA_ProfitSegmentBalance.class);
        }
        return result;
    }
    
}
