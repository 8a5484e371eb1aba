/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_Network(PS_Network)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_Network_Loader extends AbstractBillLoader<PS_Network_Loader> {
 
    /**
     * Ties the loader to the context and to the PS_Network form key, which the superclass lookups
     * use.
     */
    protected PS_Network_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_Network.PS_Network);
    }
    
    /**
     * Throws at once if a where expression is already set, so a lookup by key cannot mix with
     * other conditions. A key that finds nothing goes to throwBillEntityNotNullError.
     */
    public PS_Network load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_Network result = EntityContext.findBillEntity(context, PS_Network.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_Network.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader's own conditions as the search criteria and may return null.
     */
    @Override
    public PS_Network load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_Network.class, this);
    }
    
    /**
     * Same search as load(); a null result is passed to throwBillEntityNotNullError without a key.
     */
    @Override
    public PS_Network loadNotNull() throws Throwable {
        PS_Network result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_Network.class);
        }
        return result;
    }
    
}
