/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PS_CombineWBSElement(PS_CombineWBSElement)加载器<br>
 * 
 * @author 示例团队
 */
public class PS_CombineWBSElement_Loader extends AbstractBillLoader<PS_CombineWBSElement_Loader> {
 
    /**
     * Binds the loader to the context and the PS_CombineWBSElement form key.
     */
    protected PS_CombineWBSElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, PS_CombineWBSElement.PS_CombineWBSElement);
    }
    
    /**
     * Records a condition on CombineWBSElementID through addFieldValue and returns this for
     * chaining.
     */
    public PS_CombineWBSElement_Loader CombineWBSElementID(Long value) throws Throwable {
        addFieldValue(PS_CombineWBSElement.CombineWBSElementID, value);
        return this;
    }
    
    /**
     * Requires whereExpression to be null, so a key lookup cannot be mixed with conditions. A
     * missing bill goes to throwBillEntityNotNullError along with the key.
     */
    public PS_CombineWBSElement load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PS_CombineWBSElement result = EntityContext.findBillEntity(context, PS_CombineWBSElement.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PS_CombineWBSElement.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches by the conditions held on this loader and may return null.
     */
    @Override
    public PS_CombineWBSElement load() throws Throwable {
        return EntityContext.findBillEntity(context, PS_CombineWBSElement.class, this);
    }
    
    /**
     * Calls load() and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public PS_CombineWBSElement loadNotNull() throws Throwable {
        PS_CombineWBSElement result = load();
        if (result == null) {
            throwBillEntityNotNullError(PS_CombineWBSElement.class);
        }
        return result;
    }
    
}
