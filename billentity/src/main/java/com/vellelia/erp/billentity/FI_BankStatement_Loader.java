/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_BankStatement(FI_BankStatement)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_BankStatement_Loader extends AbstractBillLoader<FI_BankStatement_Loader> {
 
    /**
     * Binds the loader to the FI_BankStatement bill key; instances come from
     * FI_BankStatement.loader or load.
     */
    protected FI_BankStatement_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_BankStatement.FI_BankStatement);
    }
    
    /**
     * Each condition method records one field value through addFieldValue and returns this. The
     * fiscal conditions take int, matching the entity's setters.
     */
    public FI_BankStatement_Loader BankJournalID(Long value) throws Throwable {
        addFieldValue(FI_BankStatement.BankJournalID, value);
        return this;
    }
    
    public FI_BankStatement_Loader FiscalPeriod(int value) throws Throwable {
        addFieldValue(FI_BankStatement.FiscalPeriod, value);
        return this;
    }
    
    public FI_BankStatement_Loader FiscalYear(int value) throws Throwable {
        addFieldValue(FI_BankStatement.FiscalYear, value);
        return this;
    }
    
    /**
     * Refuses, with a checked Exception, to load by key once whereExpression is non-null.
     * Otherwise it finds the bill by key and passes a null result to throwBillEntityNotNullError
     * along with the key.
     */
    public FI_BankStatement load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_BankStatement result = EntityContext.findBillEntity(context, FI_BankStatement.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_BankStatement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_BankStatement load() throws Throwable {
        // Searches with the conditions collected on this loader; the result may be null.
        return EntityContext.findBillEntity(context, FI_BankStatement.class, this);
    }
    
    @Override
    public FI_BankStatement loadNotNull() throws Throwable {
        // Passes a null result to throwBillEntityNotNullError without a key, since the search was
        // by conditions.
        FI_BankStatement result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_BankStatement.class);
        }
        return result;
    }
    
}
