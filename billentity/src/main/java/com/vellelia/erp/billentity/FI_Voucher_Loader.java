/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_Voucher(FI_Voucher)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_Voucher_Loader extends AbstractBillLoader<FI_Voucher_Loader> {
 
    /**
     * Binds the loader to the context and to FI_Voucher's form key; instances are created within
     * the package or by subclasses.
     */
    protected FI_Voucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_Voucher.FI_Voucher);
    }
    
    /**
     * Each condition method adds a field and value through addFieldValue and returns the loader,
     * so several can be chained before load() or loadNotNull().
     */
    public FI_Voucher_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(FI_Voucher.CompanyCodeID, value);
        return this;
    }
    
    public FI_Voucher_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(FI_Voucher.DocumentNumber, value);
        return this;
    }
    
    public FI_Voucher_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(FI_Voucher.FiscalYear, value);
        return this;
    }
    
    public FI_Voucher_Loader ID(Long value) throws Throwable {
        addFieldValue(FI_Voucher.ID, value);
        return this;
    }
    
    public FI_Voucher_Loader LedgerID(Long value) throws Throwable {
        addFieldValue(FI_Voucher.LedgerID, value);
        return this;
    }
    
    public FI_Voucher_Loader SOID(Long value) throws Throwable {
        addFieldValue(FI_Voucher.SOID, value);
        return this;
    }
    
    /**
     * Looks up one voucher by primary key and never returns null; the missing key is reported
     * through throwBillEntityNotNullError.
     */
    public FI_Voucher load(Long primaryValue) throws Throwable {
        // A lookup by key can't be mixed with conditions: once whereExpression is set, this throws
        // before any lookup.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_Voucher result = EntityContext.findBillEntity(context, FI_Voucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_Voucher.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_Voucher load() throws Throwable {
        // Passes the loader itself, with its collected conditions, to findBillEntity; the result
        // may be null when nothing matches.
        return EntityContext.findBillEntity(context, FI_Voucher.class, this);
    }
    
    @Override
    public FI_Voucher loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to throwBillEntityNotNullError.
        FI_Voucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_Voucher.class);
        }
        return result;
    }
    
}
