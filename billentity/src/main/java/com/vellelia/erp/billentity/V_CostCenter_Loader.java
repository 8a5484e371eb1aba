/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_CostCenter(V_CostCenter)加载器<br>
 * 
 * @author 示例团队
 */
public class V_CostCenter_Loader extends AbstractBillLoader<V_CostCenter_Loader> {
 
    /**
     * Binds the loader to the given context and to the V_CostCenter source key, which the base
     * class receives as the form to query.
     */
    protected V_CostCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_CostCenter.V_CostCenter);
    }
    
    /**
     * Adds a ControllingAreaID field condition through addFieldValue and returns this loader, so
     * conditions can be chained before load() or loadNotNull().
     */
    public V_CostCenter_Loader ControllingAreaID(Long value) throws Throwable {
        addFieldValue(V_CostCenter.ControllingAreaID, value);
        return this;
    }
    
    /**
     * Same chaining pattern as ControllingAreaID, for the UseCode field.
     */
    public V_CostCenter_Loader UseCode(String value) throws Throwable {
        addFieldValue(V_CostCenter.UseCode, value);
        return this;
    }
    
    public V_CostCenter load(Long primaryValue) throws Throwable {
        // Key lookup is refused with an Exception while whereExpression is non-null, so a
        // primary-key load cannot be combined with other conditions.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_CostCenter result = EntityContext.findBillEntity(context, V_CostCenter.class, primaryValue);
        // A key with no matching row is handed to throwBillEntityNotNullError together with the
        // requested key.
        if (result == null) {
            throwBillEntityNotNullError(V_CostCenter.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_CostCenter load() throws Throwable {
        // Passes the loader itself, with its chained conditions, to findBillEntity as the query.
        // The result can be null when nothing matches.
        return EntityContext.findBillEntity(context, V_CostCenter.class, this);
    }
    
    @Override
    public V_CostCenter loadNotNull() throws Throwable {
        // Runs the same condition lookup as load(), but a null result goes to
        // throwBillEntityNotNullError, which is given no key here.
        V_CostCenter result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_CostCenter.class);
        }
        return result;
    }
    
}
