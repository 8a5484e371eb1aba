/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_PeriodType(V_PeriodType)加载器<br>
 * 
 * @author 示例团队
 */
public class V_PeriodType_Loader extends AbstractBillLoader<V_PeriodType_Loader> {
 
    /**
     * Protected, so outside the package the loader is reached through V_PeriodType.loader. It
     * binds the context to the V_PeriodType source key.
     */
    protected V_PeriodType_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_PeriodType.V_PeriodType);
    }
    
    /**
     * Adds an ID condition for the query-based load() and returns this so calls can chain.
     */
    public V_PeriodType_Loader ID(Long value) throws Throwable {
        addFieldValue(V_PeriodType.ID, value);
        return this;
    }
    
    public V_PeriodType load(Long primaryValue) throws Throwable {
        // Key lookup refuses to run once other conditions exist on the loader, so choose either
        // this path or chained conditions such as ID.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_PeriodType result = EntityContext.findBillEntity(context, V_PeriodType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_PeriodType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_PeriodType load() throws Throwable {
        // Hands the loader itself to findBillEntity so its conditions select the record. The
        // result may be null, which loadNotNull checks.
        return EntityContext.findBillEntity(context, V_PeriodType.class, this);
    }
    
    @Override
    public V_PeriodType loadNotNull() throws Throwable {
        V_PeriodType result = load();
        // A null result is reported without a key, because the lookup was driven by conditions,
        // not by a primary value.
        if (result == null) {
            throwBillEntityNotNullError(V_PeriodType.class);
        }
        return result;
    }
    
}
