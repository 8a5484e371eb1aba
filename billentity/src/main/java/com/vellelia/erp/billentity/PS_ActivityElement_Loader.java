/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_ActivityElement(PS_ActivityElement)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_ActivityElement_Loader extends AbstractBillLoader<PS_ActivityElement_Loader> {
 
    /**
     * The loader is bound to the context and to the PS_ActivityElement form key.
     */
    protected PS_ActivityElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_ActivityElement.PS_ActivityElement);
    }
    
    public PS_ActivityElement load(Long primaryValue) throws Throwable {
        // whereExpression is inherited; a lookup by primary key is refused once any other
        // condition has been set on this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_ActivityElement result = EntityContext.findBillEntity(context, PS_ActivityElement.class, primaryValue);
        // If nothing matches the key, throwBillEntityNotNullError is called with both the class
        // and the key.
        if (result == null) {
            throwBillEntityNotNullError(PS_ActivityElement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PS_ActivityElement load() throws Throwable {
        // This searches with the conditions collected on this loader and may return null, unlike
        // load(Long) and loadNotNull.
        return EntityContext.findBillEntity(context, PS_ActivityElement.class, this);
    }
    
    @Override
    public PS_ActivityElement loadNotNull() throws Throwable {
        PS_ActivityElement result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_ActivityElement.class);
        }
        return result;
    }
    
}
