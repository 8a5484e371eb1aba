/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_Voucher_Model(FI_Voucher_Model)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_Voucher_Model_Loader extends AbstractBillLoader<FI_Voucher_Model_Loader> {
 
    /**
     * Ties the loader to the context and to the FI_Voucher_Model form key; it is protected, so it
     * is created from inside this package.
     */
    protected FI_Voucher_Model_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_Voucher_Model.FI_Voucher_Model);
    }
    
    /**
     * Each condition method passes its field key and value to addFieldValue and returns this
     * loader, so calls chain, for example CompanyCodeID(c).FiscalYear(y).loadNotNull().
     */
    public FI_Voucher_Model_Loader CompanyCodeID(Long value) throws Throwable {
        addFieldValue(FI_Voucher_Model.CompanyCodeID, value);
        return this;
    }
    
    public FI_Voucher_Model_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(FI_Voucher_Model.DocumentNumber, value);
        return this;
    }
    
    public FI_Voucher_Model_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(FI_Voucher_Model.FiscalYear, value);
        return this;
    }
    
    /**
     * Lookup by primary key only. If whereExpression is already non-null, it throws instead of
     * combining the key with other conditions. A key with no bill raises the not-null error rather
     * than returning null.
     */
    public FI_Voucher_Model load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_Voucher_Model result = EntityContext.findBillEntity(context, FI_Voucher_Model.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_Voucher_Model.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill that matches the collected conditions; the result can be null when nothing
     * matches.
     */
    @Override
    public FI_Voucher_Model load() throws Throwable {
        return EntityContext.findBillEntity(context, FI_Voucher_Model.class, this);
    }
    
    /**
     * Same as load, but a null result becomes the not-null error.
     */
    @Override
    public FI_Voucher_Model loadNotNull() throws Throwable {
        FI_Voucher_Model result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_Voucher_Model.class);
        }
        return result;
    }
    
}
