/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ReCalcActualCost(CO_ReCalcActualCost)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ReCalcActualCost_Loader extends AbstractBillLoader<CO_ReCalcActualCost_Loader> {
 
    /**
     * The bill key constant of CO_ReCalcActualCost is handed to the base loader. The constructor
     * is protected, so the loader is built from inside this package.
     */
    protected CO_ReCalcActualCost_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ReCalcActualCost.CO_ReCalcActualCost);
    }
    
    /**
     * A primary-key load is refused with a checked Exception once whereExpression is set, so
     * conditions and a key never mix. If findBillEntity finds nothing, the class and key go to
     * throwBillEntityNotNullError.
     */
    public CO_ReCalcActualCost load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ReCalcActualCost result = EntityContext.findBillEntity(context, CO_ReCalcActualCost.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ReCalcActualCost.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public CO_ReCalcActualCost load() throws Throwable {
        // The loader itself is passed, so the conditions held in it drive findBillEntity. The
        // result may be null here, unlike loadNotNull.
        return EntityContext.findBillEntity(context, CO_ReCalcActualCost.class, this);
    }
    
    @Override
    public CO_ReCalcActualCost loadNotNull() throws Throwable {
        // This delegates to load() and passes only the class to throwBillEntityNotNullError when
        // the result is null.
        CO_ReCalcActualCost result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ReCalcActualCost.class);
        }
        return result;
    }
    
}
