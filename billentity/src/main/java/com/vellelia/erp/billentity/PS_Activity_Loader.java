/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_Activity(PS_Activity)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_Activity_Loader extends AbstractBillLoader<PS_Activity_Loader> {
 
    /**
     * The loader is bound to the context and to the PS_Activity form key.
     */
    protected PS_Activity_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_Activity.PS_Activity);
    }
    
    /**
     * This adds a NetworkID condition and returns this, so a chain such as
     * loader.NetworkID(5L).loadList() filters on that network.
     */
    public PS_Activity_Loader NetworkID(Long value) throws Throwable {
        addFieldValue(PS_Activity.NetworkID, value);
        return this;
    }
    
    public PS_Activity load(Long primaryValue) throws Throwable {
        // whereExpression is inherited; a lookup by key is refused once another condition is
        // present.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_Activity result = EntityContext.findBillEntity(context, PS_Activity.class, primaryValue);
        // If nothing matches, throwBillEntityNotNullError is called with the class and the key.
        if (result == null) {
            throwBillEntityNotNullError(PS_Activity.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_Activity load() throws Throwable {
        // This returns the first match of the collected conditions, or null when there is none.
        return EntityContext.findBillEntity(context, PS_Activity.class, this);
    }
    
    @Override
    public PS_Activity loadNotNull() throws Throwable {
        // This is the same as load(), but an empty result raises throwBillEntityNotNullError
        // instead of returning null.
        PS_Activity result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_Activity.class);
        }
        return result;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public List<PS_Activity> loadList() throws Throwable {
        // The base list is narrowed to PS_Activity with an unchecked cast.
        return (List<PS_Activity>) super.loadList();
    }
    
}
