/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * IGGRIRLiquidationBill(IGGRIRLiquidationBill)加载器<br>
 * 
 * @author 示例团队
 */
public class IGGRIRLiquidationBill_Loader extends AbstractBillLoader<IGGRIRLiquidationBill_Loader> {
 
    /**
     * The loader is bound to the context and to the bill's form key, which the base loader
     * receives.
     */
    protected IGGRIRLiquidationBill_Loader(RichDocumentContext context) throws Throwable {
        super(context, IGGRIRLiquidationBill.IGGRIRLiquidationBill);
    }
    
    /**
     * A primary-key load may not be combined with other conditions, so any where expression
     * already set causes an Exception. A null result is handed, together with the key, to
     * throwBillEntityNotNullError.
     */
    public IGGRIRLiquidationBill load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        IGGRIRLiquidationBill result = EntityContext.findBillEntity(context, IGGRIRLiquidationBill.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(IGGRIRLiquidationBill.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public IGGRIRLiquidationBill load() throws Throwable {
        // This passes the loader itself, so findBillEntity can apply the conditions gathered on
        // it. The result may be null.
        return EntityContext.findBillEntity(context, IGGRIRLiquidationBill.class, this);
    }
    
    @Override
    public IGGRIRLiquidationBill loadNotNull() throws Throwable {
        // This is the same as load(), except that a null result is handed to
        // throwBillEntityNotNullError without a key.
        IGGRIRLiquidationBill result = load();
        if (result == null) {
            throwBillEntityNotNullError(IGGRIRLiquidationBill.class);
        }
        return result;
    }
    
}
