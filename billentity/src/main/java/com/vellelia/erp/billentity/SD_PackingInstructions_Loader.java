/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SD_PackingInstructions(SD_PackingInstructions)加载器<br>
 * 
 * @author 示例团队
 */
public class SD_PackingInstructions_Loader extends AbstractBillLoader<SD_PackingInstructions_Loader> {
 
    /**
     * Binds the loader to the SD_PackingInstructions form key.
     */
    public SD_PackingInstructions_Loader(RichDocumentContext context) throws Throwable {
        super(context, SD_PackingInstructions.SD_PackingInstructions);
    }
    
    /**
     * Adds an ID condition and returns this loader so conditions can be chained.
     */
    public SD_PackingInstructions_Loader ID(Long value) throws Throwable {
        addFieldValue(SD_PackingInstructions.ID, value);
        return this;
    }
    
    public SD_PackingInstructions load(Long primaryValue) throws Throwable {
        // A primary-key load cannot be combined with conditions already collected; mixing them
        // fails with a checked Exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null result is passed to throwBillEntityNotNullError together with the key that was
        // asked for.
        SD_PackingInstructions result = EntityContext.findBillEntity(context, SD_PackingInstructions.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SD_PackingInstructions.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SD_PackingInstructions load() throws Throwable {
        // Looks up using the conditions collected on this loader and can return null.
        return EntityContext.findBillEntity(context, SD_PackingInstructions.class, this);
    }
    
    @Override
    public SD_PackingInstructions loadNotNull() throws Throwable {
        // Same lookup as load(), but a null result is reported through
        // throwBillEntityNotNullError.
        SD_PackingInstructions result = load();
        if (result == null) {
            throwBillEntityNotNullError(SD_PackingInstructions.class);
        }
        return result;
    }
    
}
