/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_DynamicModificationRule(QM_DynamicModificationRule)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_DynamicModificationRule_Loader extends AbstractBillLoader<QM_DynamicModificationRule_Loader> {
 
    protected QM_DynamicModificationRule_Loader(RichDocumentContext context) throws Throwable {
        // Ties the loader to the QM_DynamicModificationRule data object key for the base loader's
        // queries.
        super(context, QM_DynamicModificationRule.QM_DynamicModificationRule);
    }
    
    public QM_DynamicModificationRule load(Long primaryValue) throws Throwable {
        // Fetching by primary key cannot be combined with other conditions, so a where expression
        // already set on this loader is refused with an exception.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // A null result means no record with that key; the key is then passed to the not-found
        // error.
        QM_DynamicModificationRule result = EntityContext.findBillEntity(context, QM_DynamicModificationRule.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_DynamicModificationRule.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_DynamicModificationRule load() throws Throwable {
        // Uses the conditions collected on this loader as the query; the result can be null.
        return EntityContext.findBillEntity(context, QM_DynamicModificationRule.class, this);
    }
    
    @Override
    public QM_DynamicModificationRule loadNotNull() throws Throwable {
        // Reuses load() and sends an empty result to the not-found error, so callers get an entity
        // or an exception.
        QM_DynamicModificationRule result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_DynamicModificationRule.class);
        }
        return result;
    }
    
}
