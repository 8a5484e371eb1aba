/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ERPSystemStatus(ERPSystemStatus)加载器<br>
 * 
 * @author 示例团队
 */
public class ERPSystemStatus_Loader extends AbstractBillLoader<ERPSystemStatus_Loader> {
 
    protected ERPSystemStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, ERPSystemStatus.ERPSystemStatus);
    }
    
    /**
     * Records a Code condition through addFieldValue and returns this loader, so more conditions
     * or a load call can be chained on it.
     */
    public ERPSystemStatus_Loader Code(String value) throws Throwable {
        addFieldValue(ERPSystemStatus.Code, value);
        return this;
    }
    
    public ERPSystemStatus load(Long primaryValue) throws Throwable {
        // A primary-key lookup does not use the loader's gathered conditions, so it stops with an
        // exception if whereExpression already holds one.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ERPSystemStatus result = EntityContext.findBillEntity(context, ERPSystemStatus.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ERPSystemStatus.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ERPSystemStatus load() throws Throwable {
        // Passes the loader itself to findBillEntity, so its gathered conditions drive the search,
        // and a null result is returned as is.
        return EntityContext.findBillEntity(context, ERPSystemStatus.class, this);
    }
    
    @Override
    public ERPSystemStatus loadNotNull() throws Throwable {
        ERPSystemStatus result = load();
        // Hands a null from load() to throwBillEntityNotNullError with no key, since the search
        // was by condition and not by key.
        if (result == null) {
            throwBillEntityNotNullError(ERPSystemStatus.class);
        }
        return result;
    }
    
}
