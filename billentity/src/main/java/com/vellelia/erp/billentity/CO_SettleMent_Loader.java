/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_SettleMent(CO_SettleMent)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_SettleMent_Loader extends AbstractBillLoader<CO_SettleMent_Loader> {
 
    /**
     * Binds the loader to the context and to the CO_SettleMent form key that every lookup in this
     * class is made against.
     */
    protected CO_SettleMent_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_SettleMent.CO_SettleMent);
    }
    
    /**
     * Records a condition on DynCostObjectID through addFieldValue and returns the same loader.
     * Condition calls can therefore be chained before load() or loadNotNull().
     */
    public CO_SettleMent_Loader DynCostObjectID(Long value) throws Throwable {
        addFieldValue(CO_SettleMent.DynCostObjectID, value);
        return this;
    }
    
    public CO_SettleMent_Loader DynOrderID(Long value) throws Throwable {
        addFieldValue(CO_SettleMent.DynOrderID, value);
        return this;
    }
    
    /**
     * Takes a String value, unlike the Long-valued condition methods, but chains the same way.
     */
    public CO_SettleMent_Loader ObjectType(String value) throws Throwable {
        addFieldValue(CO_SettleMent.ObjectType, value);
        return this;
    }
    
    public CO_SettleMent_Loader OrderCategory(String value) throws Throwable {
        addFieldValue(CO_SettleMent.OrderCategory, value);
        return this;
    }
    
    public CO_SettleMent_Loader OrderID(Long value) throws Throwable {
        addFieldValue(CO_SettleMent.OrderID, value);
        return this;
    }
    
    public CO_SettleMent_Loader ProjectID(Long value) throws Throwable {
        addFieldValue(CO_SettleMent.ProjectID, value);
        return this;
    }
    
    public CO_SettleMent_Loader WBSID(Long value) throws Throwable {
        addFieldValue(CO_SettleMent.WBSID, value);
        return this;
    }
    
    /**
     * Looks up one entity by primary key. If whereExpression is already set, it throws a plain
     * Exception first, so a key lookup cannot be combined with conditions on the same loader.
     */
    public CO_SettleMent load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_SettleMent result = EntityContext.findBillEntity(context, CO_SettleMent.class, primaryValue);
        // A lookup that finds nothing is passed to throwBillEntityNotNullError along with the
        // requested key.
        if (result == null) {
            throwBillEntityNotNullError(CO_SettleMent.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_SettleMent load() throws Throwable {
        // Passes the loader itself to findBillEntity, so that call receives whatever conditions
        // were recorded. The result can be null; loadNotNull is the variant that checks for this.
        return EntityContext.findBillEntity(context, CO_SettleMent.class, this);
    }
    
    @Override
    public CO_SettleMent loadNotNull() throws Throwable {
        // Reuses load() and adds the null check. The error names only the entity class because no
        // single key was given.
        CO_SettleMent result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_SettleMent.class);
        }
        return result;
    }
    
}
