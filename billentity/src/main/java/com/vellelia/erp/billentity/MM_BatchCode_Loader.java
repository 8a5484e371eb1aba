/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_BatchCode(MM_BatchCode)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_BatchCode_Loader extends AbstractBillLoader<MM_BatchCode_Loader> {
 
    /**
     * Binds the loader to the MM_BatchCode form key. Each field method below adds a condition
     * through addFieldValue and returns this for chaining.
     */
    protected MM_BatchCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_BatchCode.MM_BatchCode);
    }
    
    public MM_BatchCode_Loader BatchCode(String value) throws Throwable {
        addFieldValue(MM_BatchCode.BatchCode, value);
        return this;
    }
    
    public MM_BatchCode_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(MM_BatchCode.MaterialID, value);
        return this;
    }
    
    public MM_BatchCode_Loader PlantID(Long value) throws Throwable {
        addFieldValue(MM_BatchCode.PlantID, value);
        return this;
    }
    
    public MM_BatchCode_Loader ValuationTypeID(Long value) throws Throwable {
        addFieldValue(MM_BatchCode.ValuationTypeID, value);
        return this;
    }
    
    public MM_BatchCode load(Long primaryValue) throws Throwable {
        // Loading by primary key is refused with a checked Exception once a where expression
        // exists, so key lookups and field conditions cannot be mixed on one loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_BatchCode result = EntityContext.findBillEntity(context, MM_BatchCode.class, primaryValue);
        // A null result is passed to throwBillEntityNotNullError together with the key, so callers
        // do not get null from this path.
        if (result == null) {
            throwBillEntityNotNullError(MM_BatchCode.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_BatchCode load() throws Throwable {
        // Passes the loader itself, carrying the conditions collected so far. Unlike loadNotNull,
        // this can return null.
        return EntityContext.findBillEntity(context, MM_BatchCode.class, this);
    }
    
    @Override
    public MM_BatchCode loadNotNull() throws Throwable {
        // Calls load() and reports a null result through throwBillEntityNotNullError.
        MM_BatchCode result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_BatchCode.class);
        }
        return result;
    }
    
}
