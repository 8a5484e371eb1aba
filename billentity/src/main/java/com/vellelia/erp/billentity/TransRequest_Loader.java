/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * TransRequest(TransRequest)加载器<br>
 * 
 * @author 示例团队
 */
public class TransRequest_Loader extends AbstractBillLoader<TransRequest_Loader> {
 
    /**
     * Passes the context and the form key TransRequest.TransRequest to the base loader, so the
     * queries below are made for the TransRequest form.
     */
    protected TransRequest_Loader(RichDocumentContext context) throws Throwable {
        super(context, TransRequest.TransRequest);
    }
    
    /**
     * Chainable condition: records DocumentNumber equal to value and returns this same loader, so
     * more conditions or a load call can follow.
     */
    public TransRequest_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(TransRequest.DocumentNumber, value);
        return this;
    }
    
    /**
     * Primary-key lookup cannot be combined with conditions: if the inherited whereExpression is
     * already set, a checked Exception is thrown before any lookup.
     */
    public TransRequest load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        TransRequest result = EntityContext.findBillEntity(context, TransRequest.class, primaryValue);
        // When nothing matches the key, the key goes to throwBillEntityNotNullError together with
        // the class.
        if (result == null) {
            throwBillEntityNotNullError(TransRequest.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public TransRequest load() throws Throwable {
        // Condition-based lookup: the loader itself, with every condition added so far, is handed
        // to findBillEntity, and null may come back.
        return EntityContext.findBillEntity(context, TransRequest.class, this);
    }
    
    @Override
    public TransRequest loadNotNull() throws Throwable {
        // Runs the same query as load(); on null only the class is passed to
        // throwBillEntityNotNullError, since there is no key to report.
        TransRequest result = load();
        if (result == null) {
            throwBillEntityNotNullError(TransRequest.class);
        }
        return result;
    }
    
}
