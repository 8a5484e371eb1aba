/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * BC_SpeSelItemsForPost(BC_SpeSelItemsForPost)加载器<br>
 * 
 * @author 示例团队
 */
public class BC_SpeSelItemsForPost_Loader extends AbstractBillLoader<BC_SpeSelItemsForPost_Loader> {
 
    /**
     * Binds the loader to the BC_SpeSelItemsForPost bill key, so every condition and lookup below
     * targets that bill.
     */
    protected BC_SpeSelItemsForPost_Loader(RichDocumentContext context) throws Throwable {
        super(context, BC_SpeSelItemsForPost.BC_SpeSelItemsForPost);
    }
    
    /**
     * Adds an AccountChartID condition and returns this loader, so conditions can be chained
     * before load() or loadNotNull() is called.
     */
    public BC_SpeSelItemsForPost_Loader AccountChartID(Long value) throws Throwable {
        addFieldValue(BC_SpeSelItemsForPost.AccountChartID, value);
        return this;
    }
    
    /**
     * Same chaining pattern as AccountChartID, for BaseVersionID.
     */
    public BC_SpeSelItemsForPost_Loader BaseVersionID(Long value) throws Throwable {
        addFieldValue(BC_SpeSelItemsForPost.BaseVersionID, value);
        return this;
    }
    
    public BC_SpeSelItemsForPost load(Long primaryValue) throws Throwable {
        // A key lookup is refused once whereExpression is set, so a primary key is never combined
        // with conditions gathered on this loader.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        BC_SpeSelItemsForPost result = EntityContext.findBillEntity(context, BC_SpeSelItemsForPost.class, primaryValue);
        // A missing key is reported through throwBillEntityNotNullError rather than returned as
        // null.
        if (result == null) {
            throwBillEntityNotNullError(BC_SpeSelItemsForPost.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public BC_SpeSelItemsForPost load() throws Throwable {
        // Passes the loader itself as the query, so the conditions added above decide the match;
        // null comes back when nothing matches.
        return EntityContext.findBillEntity(context, BC_SpeSelItemsForPost.class, this);
    }
    
    @Override
    public BC_SpeSelItemsForPost loadNotNull() throws Throwable {
        BC_SpeSelItemsForPost result = load();
        // Same lookup as load(), but no match becomes an error instead of a null result.
        if (result == null) {
            throwBillEntityNotNullError(BC_SpeSelItemsForPost.class);
        }
        return result;
    }
    
}
