/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * V_VoucherType(V_VoucherType)加载器<br>
 * 
 * @author 示例团队
 */
public class V_VoucherType_Loader extends AbstractBillLoader<V_VoucherType_Loader> {
 
    /**
     * Binds the loader to the V_VoucherType form key, which the base loader receives with the
     * context.
     */
    protected V_VoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, V_VoucherType.V_VoucherType);
    }
    
    /**
     * Records a Code condition through addFieldValue and returns this loader for chaining.
     */
    public V_VoucherType_Loader Code(String value) throws Throwable {
        addFieldValue(V_VoucherType.Code, value);
        return this;
    }
    
    /**
     * Loads by primary key alone; a null result is handed to throwBillEntityNotNullError along
     * with the key.
     */
    public V_VoucherType load(Long primaryValue) throws Throwable {
        // Conditions held in whereExpression would be ignored by the key lookup, so having any set
        // raises an exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        V_VoucherType result = EntityContext.findBillEntity(context, V_VoucherType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(V_VoucherType.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public V_VoucherType load() throws Throwable {
        // The loader is passed as the query, so findBillEntity sees the collected conditions; null
        // is possible.
        return EntityContext.findBillEntity(context, V_VoucherType.class, this);
    }
    
    @Override
    public V_VoucherType loadNotNull() throws Throwable {
        // Same query as load(); a null result is reported through throwBillEntityNotNullError.
        V_VoucherType result = load();
        if (result == null) {
            throwBillEntityNotNullError(V_VoucherType.class);
        }
        return result;
    }
    
}
