/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_VoucherType(BC_VoucherType)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_VoucherType_Loader extends AbstractBillLoader<BC_VoucherType_Loader> {
 
    /**
     * Binds the loader to the BC_VoucherType bill key.
     */
    protected BC_VoucherType_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_VoucherType.BC_VoucherType);
    }
    
    /**
     * Refuses a key lookup once any condition has been set on this loader, throwing a checked
     * Exception. A missing bill is passed to throwBillEntityNotNullError.
     */
    public BC_VoucherType load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_VoucherType result = EntityContext.findBillEntity(context, BC_VoucherType.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_VoucherType.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself, so the conditions set on it select the bill; the result may be
     * null when nothing matches.
     */
    @Override
    public BC_VoucherType load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_VoucherType.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result is passed to throwBillEntityNotNullError.
     */
    @Override
    public BC_VoucherType loadNotNull() throws Throwable {
        BC_VoucherType result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_VoucherType.class);
        }
        return result;
    }
    
}
