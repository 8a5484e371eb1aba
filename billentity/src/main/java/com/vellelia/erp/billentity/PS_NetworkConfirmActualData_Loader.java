/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_NetworkConfirmActualData(PS_NetworkConfirmActualData)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkConfirmActualData_Loader extends AbstractBillLoader<PS_NetworkConfirmActualData_Loader> {
 
    /**
     * Binds the loader to the PS_NetworkConfirmActualData form key and the given context.
     */
    protected PS_NetworkConfirmActualData_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_NetworkConfirmActualData.PS_NetworkConfirmActualData);
    }
    
    /**
     * Adds an equality condition on BillID and returns this loader so that calls can be chained.
     */
    public PS_NetworkConfirmActualData_Loader BillID(Long value) throws Throwable {
        addFieldValue(PS_NetworkConfirmActualData.BillID, value);
        return this;
    }
    
    /**
     * Lookup by primary key is refused once any condition is held in whereExpression, so that a
     * key lookup never mixes with filters.
     */
    public PS_NetworkConfirmActualData load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_NetworkConfirmActualData result = EntityContext.findBillEntity(context, PS_NetworkConfirmActualData.class, primaryValue);
        // When no bill has that key, throwBillEntityNotNullError is called with the class and key.
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkConfirmActualData.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions gathered on this loader and may return null when nothing
     * matches.
     */
    @Override
    public PS_NetworkConfirmActualData load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_NetworkConfirmActualData.class, this);
    }
    
    /**
     * Same search as load(), but a missing bill ends in throwBillEntityNotNullError instead of
     * null.
     */
    @Override
    public PS_NetworkConfirmActualData loadNotNull() throws Throwable {
        PS_NetworkConfirmActualData result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkConfirmActualData.class);
        }
        return result;
    }
    
}
