/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_DistributionChannel(V_DistributionChannel)加载器<br>
 * 
 * @author 示例团队
 */
public class V_DistributionChannel_Loader extends AbstractBillLoader<V_DistributionChannel_Loader> {
 
    /**
     * Passes the caller's context and the V_DistributionChannel form key to the base loader. The
     * constructor is protected, so only code in this package or a subclass can create a loader.
     */
    protected V_DistributionChannel_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_DistributionChannel.V_DistributionChannel);
    }
    
    /**
     * Records a Code condition through addFieldValue and returns this, so conditions can be
     * chained before load() or loadNotNull() runs.
     */
    public V_DistributionChannel_Loader Code(String value) throws Throwable {
        addFieldValue(V_DistributionChannel.Code, value);
        return this;
    }
    
    /**
     * Looks up by primary key only. If whereExpression has already been set, it refuses with an
     * Exception. When nothing is found, the miss goes to throwBillEntityNotNullError together with
     * the key that was asked for.
     */
    public V_DistributionChannel load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_DistributionChannel result = EntityContext.findBillEntity(context, V_DistributionChannel.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_DistributionChannel.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_DistributionChannel load() throws Throwable {
        // Passes the loader itself, carrying whatever conditions were added, to findBillEntity.
        // Unlike loadNotNull, a miss here comes back to the caller as null.
        return EntityContext.findBillEntity(context, V_DistributionChannel.class, this);
    }
    
    @Override
    public V_DistributionChannel loadNotNull() throws Throwable {
        // Runs the same query as load(). A null result is reported through
        // throwBillEntityNotNullError with only the class, because there is no key to name.
        V_DistributionChannel result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_DistributionChannel.class);
        }
        return result;
    }
    
}
