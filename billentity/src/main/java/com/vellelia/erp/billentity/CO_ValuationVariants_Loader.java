/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * CO_ValuationVariants(CO_ValuationVariants)加载器<br>
 * 
 * @author 示例团队
 */
public class CO_ValuationVariants_Loader extends AbstractBillLoader<CO_ValuationVariants_Loader> {
 
    /**
     * Hands the CO_ValuationVariants form key to the base loader. The constructor is protected, so
     * instances are created from within this package or by subclasses.
     */
    protected CO_ValuationVariants_Loader(RichDocumentContext context) throws Throwable {
        super(context, CO_ValuationVariants.CO_ValuationVariants);
    }
    
    /**
     * Loads one entity by primary key. It refuses to run if a condition was already set on this
     * loader, because a key lookup cannot be combined with other conditions. A null lookup result
     * is passed, with the key, to throwBillEntityNotNullError.
     */
    public CO_ValuationVariants load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        CO_ValuationVariants result = EntityContext.findBillEntity(context, CO_ValuationVariants.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(CO_ValuationVariants.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself, with whatever conditions were set on it, to findBillEntity. The
     * result may be null.
     */
    @Override
    public CO_ValuationVariants load() throws Throwable {
        return EntityContext.findBillEntity(context, CO_ValuationVariants.class, this);
    }
    
    /**
     * Same lookup as load(), but a null result goes to throwBillEntityNotNullError.
     */
    @Override
    public CO_ValuationVariants loadNotNull() throws Throwable {
        CO_ValuationVariants result = load();
        if (result == null) {
            throwBillEntityNotNullError(CO_ValuationVariants.class);
        }
        return result;
    }
    
}
