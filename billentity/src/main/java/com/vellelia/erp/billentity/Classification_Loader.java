/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Classification(Classification)加载器<br>
 * 
 * @author 示例团队
 */
public class Classification_Loader extends AbstractBillLoader<Classification_Loader> {
 
    /**
     * Passes the context and the form key Classification to the base loader. The constructor is
     * protected, so Classification.load or package code builds it.
     */
    protected Classification_Loader(RichDocumentContext context) throws Throwable {
        super(context, Classification.Classification);
    }
    
    /**
     * Throws if any condition has already set whereExpression, so a key lookup never carries
     * filters. A missing bill goes to throwBillEntityNotNullError along with the key.
     */
    public Classification load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        Classification result = EntityContext.findBillEntity(context, Classification.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(Classification.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public Classification load() throws Throwable {
        // Searches by the conditions held in this loader and may return null.
        return EntityContext.findBillEntity(context, Classification.class, this);
    }
    
    @Override
    public Classification loadNotNull() throws Throwable {
        // The null case of load() is reported without a key, since the search ran on conditions.
        Classification result = load();
        if (result == null) {
            throwBillEntityNotNullError(Classification.class);
        }
        return result;
    }
    
}
