/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_SortSequence(MM_SortSequence)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_SortSequence_Loader extends AbstractBillLoader<MM_SortSequence_Loader> {
 
    /**
     * Ties the loader to the MM_SortSequence form key.
     */
    protected MM_SortSequence_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_SortSequence.MM_SortSequence);
    }
    
    /**
     * Records a BillID condition through addFieldValue and returns this loader, so calls can be
     * chained before load() or loadNotNull().
     */
    public MM_SortSequence_Loader BillID(Long value) throws Throwable {
        addFieldValue(MM_SortSequence.BillID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It throws a checked Exception when a where expression is already set, so
     * key lookups and field conditions cannot be combined on one loader.
     */
    public MM_SortSequence load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_SortSequence result = EntityContext.findBillEntity(context, MM_SortSequence.class, primaryValue);
        if (result == null) {
            // Reports a bill missing for the given key through throwBillEntityNotNullError.
            throwBillEntityNotNullError(MM_SortSequence.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_SortSequence load() throws Throwable {
        // The loader itself is passed in, so the recorded conditions such as BillID select the
        // bill. The result may be null.
        return EntityContext.findBillEntity(context, MM_SortSequence.class, this);
    }
    
    @Override
    public MM_SortSequence loadNotNull() throws Throwable {
        // Same query as load(), with a null result reported through throwBillEntityNotNullError.
        MM_SortSequence result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_SortSequence.class);
        }
        return result;
    }
    
}
