/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * SubstitutionScheme(SubstitutionScheme)加载器<br>
 * 
 * @author 示例团队
 */
public class SubstitutionScheme_Loader extends AbstractBillLoader<SubstitutionScheme_Loader> {
 
    /**
     * Scopes the inherited whereExpression and field conditions to the SubstitutionScheme bill
     * key.
     */
    protected SubstitutionScheme_Loader(RichDocumentContext context) throws Throwable {
        super(context, SubstitutionScheme.SubstitutionScheme);
    }
    
    /**
     * Adds the ID field as a condition and returns this loader for chaining.
     */
    public SubstitutionScheme_Loader ID(Long value) throws Throwable {
        addFieldValue(SubstitutionScheme.ID, value);
        return this;
    }
    
    public SubstitutionScheme load(Long primaryValue) throws Throwable {
        // A primary-key lookup must start with no whereExpression, so calling ID() first and then
        // load(id) can end in this Exception, depending on what addFieldValue leaves in
        // whereExpression.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Looks the bill up by primary value; a null result goes to throwBillEntityNotNullError
        // together with that value.
        SubstitutionScheme result = EntityContext.findBillEntity(context, SubstitutionScheme.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(SubstitutionScheme.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public SubstitutionScheme load() throws Throwable {
        // Finds the bill using this loader's gathered conditions; a miss comes back as null
        // unchanged.
        return EntityContext.findBillEntity(context, SubstitutionScheme.class, this);
    }
    
    @Override
    public SubstitutionScheme loadNotNull() throws Throwable {
        // Same lookup as load(); only the null case goes to throwBillEntityNotNullError.
        SubstitutionScheme result = load();
        if (result == null) {
            throwBillEntityNotNullError(SubstitutionScheme.class);
        }
        return result;
    }
    
}
