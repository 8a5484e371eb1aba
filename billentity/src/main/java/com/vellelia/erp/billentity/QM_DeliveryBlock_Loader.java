/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_DeliveryBlock(QM_DeliveryBlock)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_DeliveryBlock_Loader extends AbstractBillLoader<QM_DeliveryBlock_Loader> {
 
    protected QM_DeliveryBlock_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to the QM_DeliveryBlock data object key, which the base loader uses for
        // its queries.
        super(context, QM_DeliveryBlock.QM_DeliveryBlock);
    }
    
    public QM_DeliveryBlock load(Long primaryValue) throws Throwable {
        // A primary-key fetch must be the only condition, so a where expression set earlier
        // through the base loader raises an exception rather than being combined with the key.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        // Null here means no record for that key, and the key is passed on to the not-found error.
        QM_DeliveryBlock result = EntityContext.findBillEntity(context, QM_DeliveryBlock.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_DeliveryBlock.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_DeliveryBlock load() throws Throwable {
        // Passes this loader as the query, so conditions set on it select the record; may return
        // null.
        return EntityContext.findBillEntity(context, QM_DeliveryBlock.class, this);
    }
    
    @Override
    public QM_DeliveryBlock loadNotNull() throws Throwable {
        // Same query as load(), but an empty result goes to the not-found error instead of being
        // returned.
        QM_DeliveryBlock result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_DeliveryBlock.class);
        }
        return result;
    }
    
}
