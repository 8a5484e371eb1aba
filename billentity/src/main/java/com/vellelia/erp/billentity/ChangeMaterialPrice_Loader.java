/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * ChangeMaterialPrice(ChangeMaterialPrice)加载器<br>
 * 
 * @author 示例团队
 */
public class ChangeMaterialPrice_Loader extends AbstractBillLoader<ChangeMaterialPrice_Loader> {
 
    /**
     * Hands the context and the form key ChangeMaterialPrice to the base loader. The constructor
     * is protected, so instances are created inside this package or by subclasses.
     */
    protected ChangeMaterialPrice_Loader(RichDocumentContext context) throws Throwable {
        super(context, ChangeMaterialPrice.ChangeMaterialPrice);
    }
    
    /**
     * Records a DocumentNumber condition through the base class addFieldValue. It returns this
     * loader so further conditions or a load() call can be chained.
     */
    public ChangeMaterialPrice_Loader DocumentNumber(String value) throws Throwable {
        addFieldValue(ChangeMaterialPrice.DocumentNumber, value);
        return this;
    }
    
    /**
     * Refuses to run once any condition has set whereExpression, so a key lookup is never mixed
     * with conditions such as DocumentNumber. A missing bill goes to throwBillEntityNotNullError
     * along with the key.
     */
    public ChangeMaterialPrice load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        ChangeMaterialPrice result = EntityContext.findBillEntity(context, ChangeMaterialPrice.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(ChangeMaterialPrice.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public ChangeMaterialPrice load() throws Throwable {
        // Passes the loader itself to findBillEntity, which reads the conditions gathered on it.
        // The result can be null, which is why loadNotNull checks it.
        return EntityContext.findBillEntity(context, ChangeMaterialPrice.class, this);
    }
    
    @Override
    public ChangeMaterialPrice loadNotNull() throws Throwable {
        // A null result is reported through throwBillEntityNotNullError without a key, because
        // this search ran on conditions rather than a primary key.
        ChangeMaterialPrice result = load();
        if (result == null) {
            throwBillEntityNotNullError(ChangeMaterialPrice.class);
        }
        return result;
    }
    
}
