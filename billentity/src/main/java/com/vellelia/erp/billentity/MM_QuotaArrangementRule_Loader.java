/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_QuotaArrangementRule(MM_QuotaArrangementRule)加载器<br>
 * 
 * @author 示例团队
 */
public class MM_QuotaArrangementRule_Loader extends AbstractBillLoader<MM_QuotaArrangementRule_Loader> {
 
    /**
     * Binds the context and the rule form's key to the base loader.
     */
    protected MM_QuotaArrangementRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, MM_QuotaArrangementRule.MM_QuotaArrangementRule);
    }
    
    /**
     * Loading by primary key cannot be combined with a where condition: if whereExpression is
     * already set it throws. A null result is handed to throwBillEntityNotNullError together with
     * the class and the key.
     */
    public MM_QuotaArrangementRule load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        MM_QuotaArrangementRule result = EntityContext.findBillEntity(context, MM_QuotaArrangementRule.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(MM_QuotaArrangementRule.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public MM_QuotaArrangementRule load() throws Throwable {
        return EntityContext.findBillEntity(context, MM_QuotaArrangementRule.class, this);
    }
    
    @Override
    public MM_QuotaArrangementRule loadNotNull() throws Throwable {
        MM_QuotaArrangementRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(MM_QuotaArrangementRule.class);
        }
        return result;
    }
    
}
