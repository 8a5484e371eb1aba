/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CostElement(CostElement)加载器<br>
 * 
 * @author 示例团队
 */
public class CostElement_Loader extends AbstractBillLoader<CostElement_Loader> {
 
    /**
     * Binds the loader to the context and to the CostElement form key.
     */
    protected CostElement_Loader(RichDocumentContext context) throws Throwable {
        super(context, CostElement.CostElement);
    }
    
    /**
     * Each filter method records one field condition through addFieldValue and returns this
     * loader, so calls chain, e.g. ControllingAreaID(a).Code(c).load().
     */
    public CostElement_Loader AccountID(Long value) throws Throwable {
        addFieldValue(CostElement.AccountID, value);
        return this;
    }
    
    public CostElement_Loader Code(String value) throws Throwable {
        addFieldValue(CostElement.Code, value);
        return this;
    }
    
    public CostElement_Loader ControllingAreaID(Long value) throws Throwable {
        addFieldValue(CostElement.ControllingAreaID, value);
        return this;
    }
    
    /**
     * The primary flag is filtered as an int, matching how CostElement writes it.
     */
    public CostElement_Loader IsPrimaryCostEle(int value) throws Throwable {
        addFieldValue(CostElement.IsPrimaryCostEle, value);
        return this;
    }
    
    /**
     * A key lookup is refused once any field condition has set whereExpression, so a key and
     * filters are never mixed; a missing record is passed to throwBillEntityNotNullError.
     */
    public CostElement load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CostElement result = EntityContext.findBillEntity(context, CostElement.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CostElement.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CostElement load() throws Throwable {
        return EntityContext.findBillEntity(context, CostElement.class, this);
    }
    
    @Override
    public CostElement loadNotNull() throws Throwable {
        CostElement result = load();
        if (result == null) {
            throwBillEntityNotNullError(CostElement.class);
        }
        return result;
    }
    
}
