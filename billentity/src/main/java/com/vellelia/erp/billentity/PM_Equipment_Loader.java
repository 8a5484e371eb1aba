/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PM_Equipment(PM_Equipment)加载器<br>
 * 
 * @author 示例团队
 */
public class PM_Equipment_Loader extends AbstractBillLoader<PM_Equipment_Loader> {
 
    /**
     * Binds the loader to the PM_Equipment form key, so every query it builds targets that bill.
     */
    protected PM_Equipment_Loader(RichDocumentContext context) throws Throwable {
        super(context, PM_Equipment.PM_Equipment);
    }
    
    /**
     * Adds a BillID condition through addFieldValue and returns this loader, so conditions can be
     * chained.
     */
    public PM_Equipment_Loader BillID(Long value) throws Throwable {
        addFieldValue(PM_Equipment.BillID, value);
        return this;
    }
    
    public PM_Equipment load(Long primaryValue) throws Throwable {
        // Lookup by primary key refuses to run once a where expression exists, so building
        // conditions and calling load(Long) cannot be mixed on one loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PM_Equipment result = EntityContext.findBillEntity(context, PM_Equipment.class, primaryValue);
        // A missing bill is passed to throwBillEntityNotNullError together with the key that was
        // asked for.
        if (result == null) {
            throwBillEntityNotNullError(PM_Equipment.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PM_Equipment load() throws Throwable {
        // Uses this loader's accumulated conditions as the query and can return null when nothing
        // matches.
        return EntityContext.findBillEntity(context, PM_Equipment.class, this);
    }
    
    @Override
    public PM_Equipment loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result goes to throwBillEntityNotNullError without a
        // key.
        PM_Equipment result = load();
        if (result == null) {
            throwBillEntityNotNullError(PM_Equipment.class);
        }
        return result;
    }
    
}
