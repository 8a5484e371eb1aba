/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FM_BudgetAddress(FM_BudgetAddress)加载器<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetAddress_Loader extends AbstractBillLoader<FM_BudgetAddress_Loader> {
 
    /**
     * Ties the loader to the context and to the FM_BudgetAddress form key; it is protected, and
     * FM_BudgetAddress.loader creates it.
     */
    protected FM_BudgetAddress_Loader(RichDocumentContext context) throws Throwable {
        super(context, FM_BudgetAddress.FM_BudgetAddress);
    }
    
    /**
     * Each condition method passes its field key and value to addFieldValue and returns this
     * loader, so calls chain, for example loader(ctx).FMAreaID(a).FiscalYear(y).loadNotNull().
     */
    public FM_BudgetAddress_Loader BudgetCategory(String value) throws Throwable {
        addFieldValue(FM_BudgetAddress.BudgetCategory, value);
        return this;
    }
    
    public FM_BudgetAddress_Loader BudgetStructure(Long value) throws Throwable {
        addFieldValue(FM_BudgetAddress.BudgetStructure, value);
        return this;
    }
    
    public FM_BudgetAddress_Loader CommitItemID(Long value) throws Throwable {
        addFieldValue(FM_BudgetAddress.CommitItemID, value);
        return this;
    }
    
    public FM_BudgetAddress_Loader FMAreaID(Long value) throws Throwable {
        addFieldValue(FM_BudgetAddress.FMAreaID, value);
        return this;
    }
    
    public FM_BudgetAddress_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(FM_BudgetAddress.FiscalYear, value);
        return this;
    }
    
    public FM_BudgetAddress_Loader FundCenterID(Long value) throws Throwable {
        addFieldValue(FM_BudgetAddress.FundCenterID, value);
        return this;
    }
    
    /**
     * Lookup by primary key only. If whereExpression is already non-null, it throws instead of
     * combining the two. A key with no bill raises the not-null error rather than returning null.
     */
    public FM_BudgetAddress load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FM_BudgetAddress result = EntityContext.findBillEntity(context, FM_BudgetAddress.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FM_BudgetAddress.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Finds the bill that matches the collected conditions; the result can be null when none
     * matches.
     */
    @Override
    public FM_BudgetAddress load() throws Throwable {
        return EntityContext.findBillEntity(context, FM_BudgetAddress.class, this);
    }
    
    /**
     * Same as load, but a null result becomes the not-null error.
     */
    @Override
    public FM_BudgetAddress loadNotNull() throws Throwable {
        FM_BudgetAddress result = load();
        if (result == null) {
            throwBillEntityNotNullError(FM_BudgetAddress.class);
        }
        return result;
    }
    
}
