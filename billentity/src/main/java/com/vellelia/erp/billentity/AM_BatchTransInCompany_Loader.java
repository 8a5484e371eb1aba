/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * AM_BatchTransInCompany(AM_BatchTransInCompany)加载器<br>
 * 
 * @author 示例团队
 */
public class AM_BatchTransInCompany_Loader extends AbstractBillLoader<AM_BatchTransInCompany_Loader> {
 
    /**
     * Passes the context and the AM_BatchTransInCompany form key to AbstractBillLoader. The
     * constructor is protected; AM_BatchTransInCompany.load creates loaders through it.
     */
    protected AM_BatchTransInCompany_Loader(RichDocumentContext context) throws Throwable {
        super(context, AM_BatchTransInCompany.AM_BatchTransInCompany);
    }
    
    /**
     * Key lookup that refuses to run once whereExpression is set, so any earlier conditions cause
     * an Exception instead of being ignored. If findBillEntity returns null, the key goes to
     * throwBillEntityNotNullError.
     */
    public AM_BatchTransInCompany load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        AM_BatchTransInCompany result = EntityContext.findBillEntity(context, AM_BatchTransInCompany.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(AM_BatchTransInCompany.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Searches using the loader's own accumulated conditions by passing this to findBillEntity.
     * The result may be null.
     */
    @Override
    public AM_BatchTransInCompany load() throws Throwable {
        return EntityContext.findBillEntity(context, AM_BatchTransInCompany.class, this);
    }
    
    /**
     * Same search as load(). A null result is passed to throwBillEntityNotNullError without a key,
     * since no single key identifies the search.
     */
    @Override
    public AM_BatchTransInCompany loadNotNull() throws Throwable {
        AM_BatchTransInCompany result = load();
        if (result == null) {
            throwBillEntityNotNullError(AM_BatchTransInCompany.class);
        }
        return result;
    }
    
}
