/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_GlobalValuationTypes(MM_GlobalValuationTypes)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_GlobalValuationTypes_Loader extends AbstractBillLoader<MM_GlobalValuationTypes_Loader> {
 
    /**
     * Passes the context and the MM_GlobalValuationTypes form key to the base loader.
     */
    protected MM_GlobalValuationTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_GlobalValuationTypes.MM_GlobalValuationTypes);
    }
    
    /**
     * Each condition method records one field and value through addFieldValue under the entity's
     * field key and returns this, so conditions chain, for example
     * loader(ctx).MaterialID(m).PlantID(p).load().
     */
    public MM_GlobalValuationTypes_Loader MaterialID(Long value) throws Throwable {
        addFieldValue(MM_GlobalValuationTypes.MaterialID, value);
        return this;
    }
    
    public MM_GlobalValuationTypes_Loader PlantID(Long value) throws Throwable {
        addFieldValue(MM_GlobalValuationTypes.PlantID, value);
        return this;
    }
    
    public MM_GlobalValuationTypes_Loader UseCode(String value) throws Throwable {
        addFieldValue(MM_GlobalValuationTypes.UseCode, value);
        return this;
    }
    
    /**
     * Refused once whereExpression is non-null, keeping a key fetch separate from condition
     * searches; a missing row is reported through throwBillEntityNotNullError with the key.
     */
    public MM_GlobalValuationTypes load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_GlobalValuationTypes result = EntityContext.findBillEntity(context, MM_GlobalValuationTypes.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_GlobalValuationTypes.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_GlobalValuationTypes load() throws Throwable {
        // Searches with this loader as the criteria, so the conditions chained on it apply; the
        // result can be null.
        return EntityContext.findBillEntity(context, MM_GlobalValuationTypes.class, this);
    }
    
    @Override
    public MM_GlobalValuationTypes loadNotNull() throws Throwable {
        // Like load(), but a null result is reported through throwBillEntityNotNullError without a
        // key, since the search was not by key.
        MM_GlobalValuationTypes result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_GlobalValuationTypes.class);
        }
        return result;
    }
    
}
