/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_VendorAccountGroup(V_VendorAccountGroup)加载器<br>
 * 
 * @author 示例团队
 */
public class V_VendorAccountGroup_Loader extends AbstractBillLoader<V_VendorAccountGroup_Loader> {
 
    /**
     * Hands the context and the V_VendorAccountGroup key constant to the base loader, which ties
     * every query built here to that form.
     */
    protected V_VendorAccountGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_VendorAccountGroup.V_VendorAccountGroup);
    }
    
    /**
     * Adds a Code condition through addFieldValue and returns this loader, so more conditions or a
     * final load() can be chained.
     */
    public V_VendorAccountGroup_Loader Code(String value) throws Throwable {
        addFieldValue(V_VendorAccountGroup.Code, value);
        return this;
    }
    
    /**
     * Fetches one entity by primary key; a null result is passed, with the class and key, to
     * throwBillEntityNotNullError.
     */
    public V_VendorAccountGroup load(Long primaryValue) throws Throwable {
        // The key lookup below does not use the loader's conditions, so any condition already held
        // in whereExpression raises an exception; call this on a fresh loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_VendorAccountGroup result = EntityContext.findBillEntity(context, V_VendorAccountGroup.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_VendorAccountGroup.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_VendorAccountGroup load() throws Throwable {
        // Passes the loader itself, so findBillEntity can use the conditions collected so far; the
        // result may be null.
        return EntityContext.findBillEntity(context, V_VendorAccountGroup.class, this);
    }
    
    @Override
    public V_VendorAccountGroup loadNotNull() throws Throwable {
        // Runs the same query as load(); a null result goes to throwBillEntityNotNullError with
        // the class alone, as no key is known.
        V_VendorAccountGroup result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_VendorAccountGroup.class);
        }
        return result;
    }
    
}
