/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_OUMethodSetting(BC_OUMethodSetting)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_OUMethodSetting_Loader extends AbstractBillLoader<BC_OUMethodSetting_Loader> {
 
    /**
     * Binds the loader to the context and to this bill's key, so later lookups target
     * BC_OUMethodSetting.
     */
    protected BC_OUMethodSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_OUMethodSetting.BC_OUMethodSetting);
    }
    
    /**
     * Adds a condition on OffsetUnitsMethodID and returns this for chaining. A loader with
     * conditions then cannot use load(primaryValue).
     */
    public BC_OUMethodSetting_Loader OffsetUnitsMethodID(Long value) throws Throwable {
        addFieldValue(BC_OUMethodSetting.OffsetUnitsMethodID, value);
        return this;
    }
    
    /**
     * Adds a condition on UseCode and returns this, so conditions can be chained before load() or
     * loadNotNull().
     */
    public BC_OUMethodSetting_Loader UseCode(String value) throws Throwable {
        addFieldValue(BC_OUMethodSetting.UseCode, value);
        return this;
    }
    
    /**
     * Key lookup. It is allowed only on a loader with no condition recorded in whereExpression,
     * because the key and other conditions are not combined here.
     */
    public BC_OUMethodSetting load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            // This is thrown as a checked Exception when whereExpression is non-null, for example
            // after OffsetUnitsMethodID(...) was called.
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_OUMethodSetting result = EntityContext.findBillEntity(context, BC_OUMethodSetting.class, primaryValue);
        if (result == null) {
            // A missing bill is reported through throwBillEntityNotNullError with the key, so
            // callers of this overload never see null returned.
            throwBillEntityNotNullError(BC_OUMethodSetting.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_OUMethodSetting load() throws Throwable {
        // Passes the loader itself, with its recorded conditions, to findBillEntity. Unlike the
        // key overload, this may return null when nothing matches.
        return EntityContext.findBillEntity(context, BC_OUMethodSetting.class, this);
    }
    
    @Override
    public BC_OUMethodSetting loadNotNull() throws Throwable {
        BC_OUMethodSetting result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_OUMethodSetting.class);
        }
        return result;
    }
    
}
