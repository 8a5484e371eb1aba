/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * PP_Routing(PP_Routing)加载器<br>
 * 
 * @author 示例团队
 */
public class PP_Routing_Loader extends AbstractBillLoader<PP_Routing_Loader> {
 
    /**
     * Binds the loader to the caller's context and to the PP_Routing form key.
     */
    protected PP_Routing_Loader(RichDocumentContext context) throws Throwable {
        super(context, PP_Routing.PP_Routing);
    }
    
    /**
     * Each field method records a field/value condition through addFieldValue and returns this
     * loader, so calls chain. For example, RoutingGroup(group).GroupCounter(1).loadNotNull()
     * gathers two conditions before the lookup runs.
     */
    public PP_Routing_Loader GroupCounter(int value) throws Throwable {
        addFieldValue(PP_Routing.GroupCounter, value);
        return this;
    }
    
    public PP_Routing_Loader ID(Long value) throws Throwable {
        addFieldValue(PP_Routing.ID, value);
        return this;
    }
    
    public PP_Routing_Loader RoutingGroup(String value) throws Throwable {
        addFieldValue(PP_Routing.RoutingGroup, value);
        return this;
    }
    
    public PP_Routing_Loader RoutingListType(String value) throws Throwable {
        addFieldValue(PP_Routing.RoutingListType, value);
        return this;
    }
    
    public PP_Routing_Loader StrategiesID(Long value) throws Throwable {
        addFieldValue(PP_Routing.StrategiesID, value);
        return this;
    }
    
    /**
     * Looks up by primary key only. It throws an Exception saying no other conditions may be set
     * before fetching by primary key whenever whereExpression is already non-null. It passes a
     * missing bill's class and key to throwBillEntityNotNullError.
     */
    public PP_Routing load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        PP_Routing result = EntityContext.findBillEntity(context, PP_Routing.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(PP_Routing.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public PP_Routing load() throws Throwable {
        // Passes the loader itself, so findBillEntity works from the conditions gathered by the
        // field methods; the result may be null.
        return EntityContext.findBillEntity(context, PP_Routing.class, this);
    }
    
    @Override
    public PP_Routing loadNotNull() throws Throwable {
        // Same lookup as load(), with a missing bill reported through throwBillEntityNotNullError
        // instead of returned as null.
        PP_Routing result = load();
        if (result == null) {
            throwBillEntityNotNullError(PP_Routing.class);
        }
        return result;
    }
    
}
