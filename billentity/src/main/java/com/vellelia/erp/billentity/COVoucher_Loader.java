/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * COVoucher(COVoucher)加载器<br>
 * 
 * @author 示例团队
 */
public class COVoucher_Loader extends AbstractBillLoader<COVoucher_Loader> {
 
    /**
     * Binds the loader to the context and to the COVoucher form key.
     */
    protected COVoucher_Loader(RichDocumentContext context) throws Throwable {
        super(context, COVoucher.COVoucher);
    }
    
    /**
     * Adds BillID as a field condition through addFieldValue and returns this for chaining, for
     * example loader(ctx).BillID(id).load().
     */
    public COVoucher_Loader BillID(Long value) throws Throwable {
        addFieldValue(COVoucher.BillID, value);
        return this;
    }
    
    public COVoucher load(Long primaryValue) throws Throwable {
        // A key lookup cannot be mixed with other conditions. If whereExpression is already set,
        // an Exception is thrown before any search.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Finds the bill by primary key. A null result is reported together with that key through
        // throwBillEntityNotNullError.
        COVoucher result = EntityContext.findBillEntity(context, COVoucher.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(COVoucher.class, primaryValue);
        }
        return result;
    }
    
    /**
     * Passes the loader itself to findBillEntity, so the conditions added to it decide the search.
     * The result may be null.
     */
    @Override
    public COVoucher load() throws Throwable {
        return EntityContext.findBillEntity(context, COVoucher.class, this);
    }
    
    /**
     * Runs the same search as load(). A null result is passed to throwBillEntityNotNullError, this
     * time without a key.
     */
    @Override
    public COVoucher loadNotNull() throws Throwable {
        COVoucher result = load();
        if (result == null) {
            throwBillEntityNotNullError(COVoucher.class);
        }
        return result;
    }
    
}
