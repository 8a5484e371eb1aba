/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_ProductionOrder(PP_ProductionOrder)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_ProductionOrder_Loader extends AbstractBillLoader<PP_ProductionOrder_Loader> {
 
    /**
     * Binds the loader to the given context and to the PP_ProductionOrder bill key. The
     * constructor is protected, so callers outside the package and its subclasses cannot create
     * one directly.
     */
    protected PP_ProductionOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_ProductionOrder.PP_ProductionOrder);
    }
    
    /**
     * Adds an equality condition on DocumentNumber through addFieldValue and returns this loader,
     * so several conditions can be chained before load() or loadNotNull() runs the query.
     */
    public PP_ProductionOrder_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(PP_ProductionOrder.DocumentNumber, value);
        return this;
    }
    
    /**
     * Looks up a single bill by primary key. It refuses to run once any condition has set
     * whereExpression, because a key lookup ignores those conditions. A miss is passed to
     * throwBillEntityNotNullError together with the class and the key.
     */
    public PP_ProductionOrder load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_ProductionOrder result = EntityContext.findBillEntity(context, PP_ProductionOrder.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductionOrder.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Runs the query with the conditions gathered on this loader. The result can be null when
     * nothing matches, which loadNotNull checks for.
     */
    @Override
    public PP_ProductionOrder load() throws Throwable {
        return EntityContext.findBillEntity(context, PP_ProductionOrder.class, this);
    }
    
    /**
     * Same query as load(). A null result is reported through throwBillEntityNotNullError, without
     * a key, because the lookup went by conditions.
     */
    @Override
    public PP_ProductionOrder loadNotNull() throws Throwable {
        PP_ProductionOrder result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_ProductionOrder.class);
        }
        return result;
    }
    
}
