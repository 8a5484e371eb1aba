/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * FI_AutoPayParameter(FI_AutoPayParameter)加载器<br>
 * 
 * @author 示例团队
 */
public class FI_AutoPayParameter_Loader extends AbstractBillLoader<FI_AutoPayParameter_Loader> {
 
    /**
     * Passes the context and the FI_AutoPayParameter form key to the base loader. The constructor
     * is protected, so instances come from within the package or from a subclass.
     */
    protected FI_AutoPayParameter_Loader(RichDocumentContext context) throws Throwable {
        super(context, FI_AutoPayParameter.FI_AutoPayParameter);
    }
    
    /**
     * Each field method hands one field key and its value to addFieldValue and returns this
     * loader. Conditions can therefore be chained before calling load() or loadNotNull().
     */
    public FI_AutoPayParameter_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(FI_AutoPayParameter.DocumentNumber, value);
        return this;
    }
    
    public FI_AutoPayParameter_Loader RunDate(Long value) throws Throwable {
        addFieldValue(FI_AutoPayParameter.RunDate, value);
        return this;
    }
    
    public FI_AutoPayParameter_Loader RunID(String value) throws Throwable {
        addFieldValue(FI_AutoPayParameter.RunID, value);
        return this;
    }
    
    public FI_AutoPayParameter_Loader SOID(Long value) throws Throwable {
        addFieldValue(FI_AutoPayParameter.SOID, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone. Only context, class and primaryValue reach findBillEntity, so
     * any condition already recorded in whereExpression would go unused; the method throws
     * instead. When nothing is found, throwBillEntityNotNullError receives both the class and the
     * key.
     */
    public FI_AutoPayParameter load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        FI_AutoPayParameter result = EntityContext.findBillEntity(context, FI_AutoPayParameter.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(FI_AutoPayParameter.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public FI_AutoPayParameter load() throws Throwable {
        // Passes this loader itself, so the conditions collected by the field methods reach the
        // lookup. The result can be null, which loadNotNull checks for.
        return EntityContext.findBillEntity(context, FI_AutoPayParameter.class, this);
    }
    
    @Override
    public FI_AutoPayParameter loadNotNull() throws Throwable {
        // Runs load() with the same conditions and calls throwBillEntityNotNullError, with the
        // class only, when that yields null.
        FI_AutoPayParameter result = load();
        if (result == null) {
            throwBillEntityNotNullError(FI_AutoPayParameter.class);
        }
        return result;
    }
    
}
