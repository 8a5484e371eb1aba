/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MaterialEstimateVoucher(CO_MaterialEstimateVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialEstimateVoucher_Loader extends AbstractBillLoader<CO_MaterialEstimateVoucher_Loader> {
 
    /**
     * Passes the bill's form key to the base loader so every lookup targets
     * CO_MaterialEstimateVoucher data.
     */
    protected CO_MaterialEstimateVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MaterialEstimateVoucher.CO_MaterialEstimateVoucher);
    }
    
    /**
     * Each condition method records one key and value through addFieldValue and returns the same
     * loader. Example: loader(ctx).MaterialID(m).PlantID(p).FiscalYear(y).FiscalPeriod(n).load().
     */
    public CO_MaterialEstimateVoucher_Loader BillID_1(Long value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.BillID_1, value);
        return this;
    }
    
    /**
     * Condition on the estimate material key, recorded the same way as the others.
     */
    public CO_MaterialEstimateVoucher_Loader EstimateMaterialID(Long value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.EstimateMaterialID, value);
        return this;
    }
    
    /**
     * EstimateType takes a String value; the fiscal and validity conditions below take int.
     */
    public CO_MaterialEstimateVoucher_Loader EstimateType(String value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.EstimateType, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.FiscalPeriod, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.FiscalYear, value);
        return this;
    }
    
    /**
     * IsValID and IsValid record conditions on two different column keys.
     */
    public CO_MaterialEstimateVoucher_Loader IsValID(int value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.IsValID, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher_Loader IsValid(int value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.IsValid, value);
        return this;
    }
    
    /**
     * MaterialID and PlantID take Long values, like BillID_1 and EstimateMaterialID above.
     */
    public CO_MaterialEstimateVoucher_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.MaterialID, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher_Loader PlantID(Long value) throws Throwable {
        addFieldValue(CO_MaterialEstimateVoucher.PlantID, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher load(Long primaryValue) throws Throwable {
        // A primary-key lookup refuses earlier conditions. When whereExpression is already
        // non-null, a checked Exception is thrown rather than the conditions being ignored.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // EntityContext resolves the key within the loader's context. A null result is passed with
        // the key to throwBillEntityNotNullError.
        CO_MaterialEstimateVoucher result = EntityContext.findBillEntity(context, CO_MaterialEstimateVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialEstimateVoucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_MaterialEstimateVoucher load() throws Throwable {
        // Searches with the conditions collected on this loader and may return null when no bill
        // matches.
        return EntityContext.findBillEntity(context, CO_MaterialEstimateVoucher.class, this);
    }
    
    @Override
    public CO_MaterialEstimateVoucher loadNotNull() throws Throwable {
        // Delegates to load(). A null result goes to throwBillEntityNotNullError without a key,
        // because the lookup was by conditions.
        CO_MaterialEstimateVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialEstimateVoucher.class);
        }
        return result;
    }
    
}
