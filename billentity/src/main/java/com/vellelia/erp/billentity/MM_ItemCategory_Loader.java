/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ItemCategory(MM_ItemCategory)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_ItemCategory_Loader extends AbstractBillLoader<MM_ItemCategory_Loader> {
 
    /**
     * Passes the context and the MM_ItemCategory form key to the superclass.
     */
    protected MM_ItemCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_ItemCategory.MM_ItemCategory);
    }
    
    /**
     * Adds Code through addFieldValue and returns this loader so conditions chain.
     */
    public MM_ItemCategory_Loader Code(String value) throws Throwable {
        addFieldValue(MM_ItemCategory.Code, value);
        return this;
    }
    
    /**
     * Adds OID as a field value; unlike load(Long), this goes through addFieldValue like any other
     * field.
     */
    public MM_ItemCategory_Loader OID(Long value) throws Throwable {
        addFieldValue(MM_ItemCategory.OID, value);
        return this;
    }
    
    /**
     * Key lookup only: a loader with a whereExpression already set throws before findBillEntity is
     * called.
     */
    public MM_ItemCategory load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_ItemCategory result = EntityContext.findBillEntity(context, MM_ItemCategory.class, primaryValue);
        // Missing bill: the class and key go to throwBillEntityNotNullError instead of a null
        // return.
        if (result == null) {
            throwBillEntityNotNullError(MM_ItemCategory.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_ItemCategory load() throws Throwable {
        // Uses the loader itself as the query for findBillEntity and returns a null result
        // unchanged.
        return EntityContext.findBillEntity(context, MM_ItemCategory.class, this);
    }
    
    @Override
    public MM_ItemCategory loadNotNull() throws Throwable {
        // load() plus a null check that reports only the class.
        MM_ItemCategory result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_ItemCategory.class);
        }
        return result;
    }
    
}
