/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_AdjustBalVoucher(BC_AdjustBalVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_AdjustBalVoucher_Loader extends AbstractBillLoader<BC_AdjustBalVoucher_Loader> {
 
    /**
     * Binds the loader to the context and to the BC_AdjustBalVoucher form key.
     */
    protected BC_AdjustBalVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_AdjustBalVoucher.BC_AdjustBalVoucher);
    }
    
    /**
     * A key lookup cannot be mixed with conditions already set on this loader, so it throws when
     * whereExpression is set; a key with no bill is reported through throwBillEntityNotNullError
     * with the class and key.
     */
    public BC_AdjustBalVoucher load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_AdjustBalVoucher result = EntityContext.findBillEntity(context, BC_AdjustBalVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(BC_AdjustBalVoucher.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches with this loader's own conditions and may return null when nothing matches.
     */
    @Override
    public BC_AdjustBalVoucher load() throws Throwable {
        return EntityContext.findBillEntity(context, BC_AdjustBalVoucher.class, this);
    }
    
    /**
     * Same search as load(), but an empty result is passed to throwBillEntityNotNullError.
     */
    @Override
    public BC_AdjustBalVoucher loadNotNull() throws Throwable {
        BC_AdjustBalVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(BC_AdjustBalVoucher.class);
        }
        return result;
    }
    
}
