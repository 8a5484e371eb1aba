/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_MSEG(MM_MSEG)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_MSEG_Loader extends AbstractBillLoader<MM_MSEG_Loader> {
 
    /**
     * Binds the loader to the MM_MSEG bill key within the given context.
     */
    protected MM_MSEG_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_MSEG.MM_MSEG);
    }
    
    /**
     * Adds a DocumentNumber condition and returns this loader so conditions can be chained.
     */
    public MM_MSEG_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(MM_MSEG.DocumentNumber, value);
        return this;
    }
    
    /**
     * Looks up by primary key alone; it throws if a condition was already set, and a missing bill
     * raises the not-null error instead of returning null.
     */
    public MM_MSEG load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_MSEG result = EntityContext.findBillEntity(context, MM_MSEG.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_MSEG.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_MSEG load() throws Throwable {
        // Searches using the conditions collected on this loader and can return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, MM_MSEG.class, this);
    }
    
    @Override
    public MM_MSEG loadNotNull() throws Throwable {
        // Runs the same search as load(), but throws on a null result instead of returning it.
        MM_MSEG result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_MSEG.class);
        }
        return result;
    }
    
}
