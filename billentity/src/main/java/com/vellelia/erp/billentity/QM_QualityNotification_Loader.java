/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import com.vellelia.erp.entity.util.AbstractBillLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * QM_QualityNotification(QM_QualityNotification)加载器<br>
 * 
 * @author 示例团队
 */
public class QM_QualityNotification_Loader extends AbstractBillLoader<QM_QualityNotification_Loader> {
 
    /**
     * Ties the inherited query machinery to the QM_QualityNotification form key, so every lookup
     * made through this loader targets that bill.
     */
    protected QM_QualityNotification_Loader(RichDocumentContext context) throws Throwable {
        super(context, QM_QualityNotification.QM_QualityNotification);
    }
    
    /**
     * Looks the bill up by primary key through EntityContext.findBillEntity. A null result is
     * passed to throwBillEntityNotNullError along with the key.
     */
    public QM_QualityNotification load(Long primaryValue) throws Throwable {
        // A key lookup takes no extra filters. A where expression set earlier on this loader
        // therefore makes the call fail instead of being ignored.
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        QM_QualityNotification result = EntityContext.findBillEntity(context, QM_QualityNotification.class, primaryValue);
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityNotification.class, primaryValue);
        }
        return result;
    }
    
    @Override
    public QM_QualityNotification load() throws Throwable {
        // Passes the loader itself, so any conditions set on it drive the search. The result can
        // be null.
        return EntityContext.findBillEntity(context, QM_QualityNotification.class, this);
    }
    
    @Override
    public QM_QualityNotification loadNotNull() throws Throwable {
        // Runs load() and passes an empty result to throwBillEntityNotNullError.
        QM_QualityNotification result = load();
        if (result == null) {
            throwBillEntityNotNullError(QM_QualityNotification.class);
        }
        return result;
    }
    
}
