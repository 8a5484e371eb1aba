/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_NetworkProfile(PS_NetworkProfile)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkProfile_Loader extends AbstractBillLoader<PS_NetworkProfile_Loader> {
 
    /**
     * Binds the loader to the context and to the PS_NetworkProfile form key, which the superclass
     * uses for its lookups.
     */
    protected PS_NetworkProfile_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_NetworkProfile.PS_NetworkProfile);
    }
    
    /**
     * A key lookup must start from a loader with no where expression; if one was set earlier, this
     * throws before any search. A key with no matching entity is passed to
     * throwBillEntityNotNullError.
     */
    public PS_NetworkProfile load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_NetworkProfile result = EntityContext.findBillEntity(context, PS_NetworkProfile.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkProfile.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with the conditions held on this loader and returns null when nothing matches.
     */
    @Override
    public PS_NetworkProfile load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_NetworkProfile.class, this);
    }
    
    /**
     * Runs the same search as load(), but hands a null result to throwBillEntityNotNullError,
     * which is given no key.
     */
    @Override
    public PS_NetworkProfile loadNotNull() throws Throwable {
        PS_NetworkProfile result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_NetworkProfile.class);
        }
        return result;
    }
    
}
