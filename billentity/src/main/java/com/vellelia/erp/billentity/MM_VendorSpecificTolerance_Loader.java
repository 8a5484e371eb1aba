/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_VendorSpecificTolerance(MM_VendorSpecificTolerance)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_VendorSpecificTolerance_Loader extends AbstractBillLoader<MM_VendorSpecificTolerance_Loader> {
 
    /**
     * Binds the loader to the context and to the form key MM_VendorSpecificTolerance.
     */
    protected MM_VendorSpecificTolerance_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_VendorSpecificTolerance.MM_VendorSpecificTolerance);
    }
    
    /**
     * Only a pure primary-key lookup is allowed: a set whereExpression raises an Exception. A null
     * result goes to throwBillEntityNotNullError together with the class and the key.
     */
    public MM_VendorSpecificTolerance load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_VendorSpecificTolerance result = EntityContext.findBillEntity(context, MM_VendorSpecificTolerance.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_VendorSpecificTolerance.class, primaryValue);
        }
        return result;
    }
    
    /**
     * The lookup is driven by the loader itself, so any conditions held by the parent loader
     * apply; the result may be null.
     */
    @Override
    public MM_VendorSpecificTolerance load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_VendorSpecificTolerance.class, this);
    }
    
    /**
     * Same lookup as load(); a null result is passed to throwBillEntityNotNullError with the class
     * only.
     */
    @Override
    public MM_VendorSpecificTolerance loadNotNull() throws Throwable {
        MM_VendorSpecificTolerance result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_VendorSpecificTolerance.class);
        }
        return result;
    }
    
}
