/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_Voucher(BC_Voucher)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_Voucher_Loader extends AbstractBillLoader<BC_Voucher_Loader> {
 
    /**
     * Binds the loader to the BC_Voucher bill key.
     */
    protected BC_Voucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_Voucher.BC_Voucher);
    }
    
    /**
     * Adds a DocumentNumber condition for load() and returns this so conditions chain, e.g.
     * loader.DocumentNumber(n).load().
     */
    public BC_Voucher_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(BC_Voucher.DocumentNumber, value);
        return this;
    }
    
    /**
     * Refuses a primary-key lookup once whereExpression is set, throwing a checked Exception. A
     * missing bill is passed to throwBillEntityNotNullError.
     */
    public BC_Voucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_Voucher result = EntityContext.findBillEntity(context, BC_Voucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_Voucher.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Uses this loader's conditions to find the bill; the result may be null.
     */
    @Override
    public BC_Voucher load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_Voucher.class, this);
    }
    
    /**
     * Wraps load() and passes a null result to throwBillEntityNotNullError.
     */
    @Override
    public BC_Voucher loadNotNull() throws Throwable {
        BC_Voucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_Voucher.class);
        }
        return result;
    }
    
}
