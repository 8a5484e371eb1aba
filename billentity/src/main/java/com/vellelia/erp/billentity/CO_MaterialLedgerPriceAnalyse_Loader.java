/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_MaterialLedgerPriceAnalyse(CO_MaterialLedgerPriceAnalyse)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialLedgerPriceAnalyse_Loader extends AbstractBillLoader<CO_MaterialLedgerPriceAnalyse_Loader> {
 
    /**
     * Passes the caller's context and the entity's CO_MaterialLedgerPriceAnalyse constant to the
     * base loader. The constructor is protected, so only this package or a subclass can create a
     * loader.
     */
    protected CO_MaterialLedgerPriceAnalyse_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_MaterialLedgerPriceAnalyse.CO_MaterialLedgerPriceAnalyse);
    }
    
    /**
     * Each condition setter hands its value to addFieldValue under the matching field constant of
     * CO_MaterialLedgerPriceAnalyse and returns this, so calls chain, as in
     * FiscalYear(...).FiscalPeriod(...).PlantID(...).load().
     */
    public CO_MaterialLedgerPriceAnalyse_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.FiscalPeriod, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.FiscalYear, value);
        return this;
    }
    
    /**
     * The Long setters can receive null, unlike the int setters, which always pass a real number.
     * How addFieldValue treats a null value is decided by the base class.
     */
    public CO_MaterialLedgerPriceAnalyse_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.MaterialID, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse_Loader PlantID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.PlantID, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse_Loader SaleOrderBillID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.SaleOrderBillID, value);
        return this;
    }
    
    /**
     * SalesOrderItemNum takes an int while SaleOrderBillID takes a Long, so the item number can
     * never be passed as null.
     */
    public CO_MaterialLedgerPriceAnalyse_Loader SalesOrderItemNum(int value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.SalesOrderItemNum, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse_Loader ValuationTypeID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.ValuationTypeID, value);
        return this;
    }
    
    public CO_MaterialLedgerPriceAnalyse_Loader WBSID(Long value) throws Throwable {
        addFieldValue(CO_MaterialLedgerPriceAnalyse.WBSID, value);
        return this;
    }
    
    /**
     * Loading by primary key must stand alone. If a condition is already held (whereExpression is
     * non-null), it throws before any lookup rather than mixing the key with that condition.
     */
    public CO_MaterialLedgerPriceAnalyse load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_MaterialLedgerPriceAnalyse result = EntityContext.findBillEntity(context, CO_MaterialLedgerPriceAnalyse.class, primaryValue);
        // A missing row is not returned as null here. The class and the key are passed to
        // throwBillEntityNotNullError, so the report can name the key that was not found.
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialLedgerPriceAnalyse.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_MaterialLedgerPriceAnalyse load() throws Throwable {
        // Passes the loader itself, carrying the conditions gathered by the setters, to
        // findBillEntity. The result can be null when nothing matches, which is the case
        // loadNotNull guards against.
        return EntityContext.findBillEntity(context, CO_MaterialLedgerPriceAnalyse.class, this);
    }
    
    @Override
    public CO_MaterialLedgerPriceAnalyse loadNotNull() throws Throwable {
        // Runs the same condition search as load(). Only the null case differs, and it is reported
        // without a key because the search used field conditions.
        CO_MaterialLedgerPriceAnalyse result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_MaterialLedgerPriceAnalyse.class);
        }
        return result;
    }
    
}
