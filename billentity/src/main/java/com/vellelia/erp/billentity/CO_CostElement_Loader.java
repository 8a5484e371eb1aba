/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_CostElement(CO_CostElement)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_CostElement_Loader extends AbstractBillLoader<CO_CostElement_Loader> {
 
    protected CO_CostElement_Loader(RichDocumentContext context) throws Throwable {
        // Gives the form key to the base loader, so lookups target CO_CostElement.
        super(context, CO_CostElement.CO_CostElement);
    }
    
    /**
     * Adds an equality condition through addFieldValue and returns this loader so conditions
     * chain, for example loader.AccountID(a).ControllingAreaID(c).load().
     */
    public CO_CostElement_Loader AccountID(Long value) throws Throwable {
        addFieldValue(CO_CostElement.AccountID, value);
        return this;
    }
    
    /**
     * Adds a condition on Code and chains like AccountID.
     */
    public CO_CostElement_Loader Code(String value) throws Throwable {
        addFieldValue(CO_CostElement.Code, value);
        return this;
    }
    
    public CO_CostElement_Loader ControllingAreaID(Long value) throws Throwable {
        addFieldValue(CO_CostElement.ControllingAreaID, value);
        return this;
    }
    
    /**
     * Key lookup is rejected once whereExpression is non-null. A miss goes to
     * throwBillEntityNotNullError with the class and the key.
     */
    public CO_CostElement load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_CostElement result = EntityContext.findBillEntity(context, CO_CostElement.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_CostElement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_CostElement load() throws Throwable {
        // Runs the gathered field conditions. The result may be null.
        return EntityContext.findBillEntity(context, CO_CostElement.class, this);
    }
    
    @Override
    public CO_CostElement loadNotNull() throws Throwable {
        // Like load(), but the not-found case goes to throwBillEntityNotNullError.
        CO_CostElement result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_CostElement.class);
        }
        return result;
    }
    
}
